package app.profile

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.ApiResult
import app.ui.base.BaseFragment
import app.util.observe
import com.cyrelin.app.R
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.textview.MaterialTextView
import org.koin.androidx.viewmodel.ext.android.getViewModel

/** The profile's "Rating" tab: each skill category with its rating and its sub-categories' ratings. */
class ProfileRatingFragment : BaseFragment(R.layout.fragment_profile_rating) {

    private val viewModel: ProfileViewModel by lazy { getViewModel<ProfileViewModel>() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.userId = arguments?.getInt("INTENT_EXTRA_USER_ID", -1)?.takeIf { it > 0 } ?: userSession.getUserId()
        val layout = view.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
        val categories = view.findViewById<LinearLayout>(R.id.categoriesLayout)
        viewLifecycleOwner.observe(viewModel.ratingResult) { result ->
            when (result) {
                is ApiResult.Loading -> layout.showLoading()
                is ApiResult.Success -> {
                    categories.removeAllViews()
                    result.data?.data.orEmpty().forEach { category ->
                        categories.addView(MaterialTextView(requireContext()).apply {
                            text = getString(R.string.label_category_rating, category.name, category.rating ?: 0)
                        })
                        categories.addView(RecyclerView(requireContext()).apply {
                            layoutManager = LinearLayoutManager(context)
                            adapter = ProfileRatingAdapter(ArrayList(category.subcategories))
                        })
                    }
                    if (categories.childCount == 0) layout.showState(messageRes = R.string.no_record_found)
                    else layout.showContent()
                }
                is ApiResult.ServerError -> layout.showState(
                    titleRes = R.string.server_error_title, message = result.errorMessage,
                    buttonTextRes = R.string.button_try_again, listener = this
                )
                else -> layout.showState(
                    R.drawable.ic_no_internet_24dp, titleRes = R.string.no_internet_title,
                    messageRes = R.string.no_internet_message, buttonTextRes = R.string.button_try_again,
                    listener = this, isNetworkError = true
                )
            }
        }
        viewModel.loadRating(viewModel.userId)
    }

    override fun onClick(v: View?) {
        viewModel.loadRating(viewModel.userId)
    }
}
