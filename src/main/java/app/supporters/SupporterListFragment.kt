/*
 * Hosts the supporters list. On view creation it builds the adapter, wires the progress layout's
 * recycler, swipe-refresh and load-more callbacks, subscribes two handlers to the view model's
 * list and support-change responses, and starts the first fetch. A click on the error button
 * refetches, and a click on a supporter button changes support for the user stored in the view's
 * tag. Views looked up by id are cached until the view is destroyed.
 */
package app.supporters

import app.util.observe
import android.os.Bundle
import android.view.View
import app.profile.ProfileViewModel
import app.ui.base.BaseFragment
import com.bumptech.glide.Glide
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.SupporterUser
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SupporterListFragment : BaseFragment(R.layout.fragment_recyclerview) {
    companion object {
        const val defaultPage: Int = 0
    }

    /**
     * Assigned in onViewCreated, so any handler or runnable that touches it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var supporterAdapter: SupporterAdapter

    // Views found by id, kept until the view is destroyed.
    val viewCache = LinkedHashMap<Int, View>()

    /**
     * Created on first access, which also sets isSupportingList = true on the view model.
     */
    val viewModel: ProfileViewModel by lazy {
        getViewModel<ProfileViewModel>().apply { isSupportingList = true }
    }

    /**
     * Returns the cached view for id, or else looks it up in the fragment's view and caches it. If
     * there is no view or no match, it returns null and caches nothing.
     */
    fun findProgressLayout(id: Int): View? {
        var cachedView = viewCache[id]
        if (cachedView == null) {
            cachedView = view?.findViewById(id) ?: return null
            viewCache[id] = cachedView
        }
        return cachedView
    }

    fun searchSupporters(phrase: String){
        viewModel.fetchSupporters(phrase, supporterAdapter.shouldRefresh())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        supporterAdapter = SupporterAdapter(Glide.with(this), this)
        (findProgressLayout(R.id.progressLayout) as ApiViewStateConstraintLayout).setupRecyclerView (
                SetupRecyclerLambda(this)
        )
        (findProgressLayout(R.id.progressLayout) as ApiViewStateConstraintLayout).setOnSwipeRefreshLayout (
                RefreshSupportersAction(this)
        )
        (findProgressLayout(R.id.progressLayout) as ApiViewStateConstraintLayout).setOnLoadMore (
                LoadMoreSupportersAction(this)
        )

        // Observe Response
        viewLifecycleOwner.observe(viewModel.supportersResponse, SupportingResponseHandler(this))

        viewLifecycleOwner.observe(viewModel.supportResponse, SupportingMessageHandler(this))

        // Initial load.
        viewModel.fetchSupporters()
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.errorButton -> {
                viewModel.fetchSupporters(isRefresh = supporterAdapter.shouldRefresh())
            }
            R.id.supporterButton -> {
                viewModel.changeSupport(view?.tag as? SupporterUser)
            }
        }
    }

    override fun onDestroyView(){
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }
}
