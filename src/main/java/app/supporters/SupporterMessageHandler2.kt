package app.supporters

import app.network.ApiResult
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import mf.u_2
import app.snackbar.SnackbarUtils
import app.view.ViewUtils

class SupporterMessageHandler2(val fragment: SupporterListFragment) : Lambda(1), Function1<ApiResult<*>, Unit> {
    override fun invoke(response: ApiResult<*>) {
        val progressLayout = fragment.findProgressLayout(R.id.progressLayout) as ApiViewStateConstraintLayout?

        when(response){
            is ApiResult.Loading -> {
                progressLayout?.showLoading(u_2.n)
            }
            is ApiResult.Idle -> {
                progressLayout?.showContent(u_2.n)
                progressLayout?.let { layout ->
                    layout.context?.let { context ->
                        SnackbarUtils.showSnackbar(
                            context, layout,
                            message = ViewUtils.getString(layout, R.string.no_internet_message),
                            logout = true
                        )
                    }
                }
            }
            is ApiResult.ApiError -> {
                progressLayout?.showContent(u_2.n)
                progressLayout?.let { layout ->
                    layout.context?.let { context ->
                        SnackbarUtils.showSnackbar(
                            context, layout,
                            message = null,
                            logout = true
                        )
                    }
                }
            }
            is ApiResult.ServerError -> {
                progressLayout?.showContent(u_2.n)
                progressLayout?.let { layout ->
                    layout.context?.let { context ->
                        SnackbarUtils.showSnackbar(
                            context, layout,
                            message = response.errorMessage,
                            logout = true
                        )
                    }
                }
            }
            is ApiResult.Success -> {
                val data = response.data

                if (data is SuccessMessage) {
                    progressLayout?.let { layout ->
                        layout.context?.let { context ->
                            SnackbarUtils.showSnackbar(
                                context, layout,
                                data.message,
                                logout = false
                            )
                        }
                    }
                }

                response.data?.let {  data ->
                    val message = data as SuccessMessage
                    fragment.viewModel.fetchSupporters(isRefresh = fragment.supporterAdapter.shouldRefresh())
                }
                progressLayout?.showContent(u_2.n)
            }
        }
    }
}
