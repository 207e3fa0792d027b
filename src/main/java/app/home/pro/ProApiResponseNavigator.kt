/*
 * Turns each state of a program-list request into UI on the fragment's progress layout: a loading
 * state, content with a snackbar for errors, or navigation once programs arrive. It is a function
 * object taking an ApiResult, so it can be passed wherever a result callback is expected. The
 * layout is looked up again on every call, and each layout step is skipped when the fragment has
 * no view.
 */
package app.home.pro

import app.network.ApiResult
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.ProgramModel
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.home.pro.ProFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.util.getString
import app.util.showSnackbar
import app.util.navigate

class ProApiResponseNavigator(val fragment: ProFragment) : (ApiResult<*>) -> Unit {

    override fun invoke(apiResponse: ApiResult<*>) {
        val progressLayout = fragment.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)

        when (apiResponse) {
            is ApiResult.Loading -> progressLayout?.showLoading()
            is ApiResult.Success<*> -> {
                val data = apiResponse.data

                if (data is SuccessMessage) {
                    progressLayout?.context?.showSnackbar(progressLayout, message = data.message, isError = false)
                }

                if (data != null) {
                    val model: ProgramModel = data as ProgramModel

                    // A null program list compares false here, so it goes to the programs screen
                    // just like a non-empty list; only an empty list opens the name dialog.
                    if (model.userPrograms?.isEmpty() == true) {
                        fragment.navigate(R.id.action_menuPro_to_createProgramNameDialog)
                    } else {
                        fragment.navigate(
                            R.id.action_menuPro_to_programsFragment,
                            ProgramBundleFiller(model)
                        )
                    }

                }

                // Runs after navigation and also when data is null, so every success, with or
                // without data, leaves the loading state.
                progressLayout?.showContent()
            }
            is ApiResult.ApiError -> {
                progressLayout?.showContent()

                progressLayout?.context?.showSnackbar(progressLayout, message = null, isError = true)
            }
            is ApiResult.ServerError -> {
                progressLayout?.showContent()

                progressLayout?.context?.showSnackbar(progressLayout, message = apiResponse.errorMessage, isError = true)
            }
            is ApiResult.Idle -> {
                progressLayout?.showContent()

                progressLayout?.context?.showSnackbar(progressLayout, message = progressLayout.getString(R.string.no_internet_message), isError = true)
            }
            else -> Unit
        }
    }
}
