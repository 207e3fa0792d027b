package requestlist

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import alerts.AlertsViewModel
import app.network.ApiResult
import app.util.observe
import app.util.showSnackbar
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Notification
import com.cyrelin.app.ui.profile.supporters.requests.SupportersRequestFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The requests list of [fragment]: the signed-in user's alerts that are pending support requests, each confirmed
 * or removed through the alerts' answer; an answer reloads the list.
 */
class RequestsRecyclerSetup(private val fragment: SupportersRequestFragment) : (RecyclerView) -> Unit, View.OnClickListener {
    private val viewModel by lazy { fragment.getViewModel<AlertsViewModel>() }
    private lateinit var adapter: RequestsAdapter

    override fun invoke(list: RecyclerView) {
        adapter = RequestsAdapter(fragment.requestManager, this)
        list.layoutManager = LinearLayoutManager(list.context)
        list.adapter = adapter
        RequestsSwipeRefresh.current = java.lang.ref.WeakReference(this)
        val owner = fragment.viewLifecycleOwner
        owner.observe(viewModel.notifications) { result -> show(result) }
        owner.observe(viewModel.supporterRequestState) { result -> answered(result) }
        reload()
    }

    fun reload() = viewModel.loadNotifications(isRefresh = adapter.shouldRefresh())

    private fun layout() = fragment.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)

    private fun show(result: ApiResult<*>?) {
        val layout = layout() ?: return
        layout.setRefreshing(false)
        when (result) {
            is ApiResult.Loading -> if (!result.isRefresh) layout.showLoading()
            is ApiResult.Success -> {
                adapter.clear()
                adapter.setItems((result.data as? com.cyrelin.app.ui.common.model.NotificationModel)?.data
                    ?.filter { it.type == "support_request" })
                if (adapter.itemCount == 0) layout.showState(message = layout.context.getString(R.string.no_record_found),
                    buttonTextRes = R.string.button_refresh)
                else layout.showContent()
            }
            is ApiResult.Idle -> layout.showState(R.drawable.ic_no_internet_24dp, R.string.no_internet_title,
                messageRes = R.string.no_internet_message, buttonTextRes = R.string.button_try_again, isNetworkError = true)
            is ApiResult.ApiError -> layout.showState(message = result.apiErrorMessage, buttonTextRes = R.string.button_try_again)
            is ApiResult.ServerError -> layout.showState(message = result.errorMessage, buttonTextRes = R.string.button_try_again)
            else -> layout.showContent()
        }
    }

    private fun answered(result: ApiResult<*>?) {
        val layout = layout() ?: return
        when (result) {
            is ApiResult.Loading -> layout.showLoading()
            is ApiResult.Success -> {
                showSnackbar(fragment.context, layout, (result.data as? com.cyrelin.app.ui.common.model.SuccessMessage)?.message)
                reload()
            }
            is ApiResult.ApiError -> {
                layout.showContent()
                showSnackbar(fragment.context, layout, result.apiErrorMessage, isError = true)
            }
            is ApiResult.Idle -> {
                layout.showContent()
                showSnackbar(fragment.context, layout, messageRes = R.string.no_internet_message, isError = true)
            }
            else -> layout.showContent()
        }
    }

    override fun onClick(view: View) {
        val request = view.tag as? Notification ?: return
        viewModel.acceptRejectSupporterRequest(request, if (view.id == R.id.confirmButton) 1 else 0)
    }
}
