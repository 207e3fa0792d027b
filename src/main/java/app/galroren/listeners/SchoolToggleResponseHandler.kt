/*
 * Handles the result of toggling a school, where each result arrives paired with the adapter
 * position of the school it concerns. Loading shows progress. Success flips that school's
 * ischecked flag between 0 and 1 and redraws the list. API errors, server errors and Idle hide
 * progress and show an error snackbar, with the no-internet message for Idle. The position is read
 * only on success, so the other results leave the list unchanged.
 */
package app.galroren.listeners

import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.School
import com.cyrelin.app.ui.common.model.SuccessMessage
import com.cyrelin.app.ui.home.resource.goal.setting.college.CollagePrepFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import kotlin.jvm.internal.Lambda
import app.network.ApiResult
import app.util.getString
import app.util.showSnackbar

class SchoolToggleResponseHandler(val fragment: CollagePrepFragment) :
    Lambda<Unit>(1),
    Function1<Pair<Int, ApiResult<SuccessMessage>>, Unit> {
    override fun invoke(apiResponse: Pair<Int, ApiResult<SuccessMessage>>) {
        // The first element of the pair is the item position and the second is the request result.
        val response = apiResponse.second

        // A nullable cast means a missing layout only skips the progress and snackbar calls.
        val layout = fragment.findCachedViewById(R.id.progressLayout) as ApiViewStateConstraintLayout?

        when (response) {
            is ApiResult.Loading -> {
                layout?.showLoading(emptyList())
            }

            is ApiResult.Success -> {

                // A success with null data only hides progress and toggles nothing.
                response.data?.let {
                    val position = apiResponse.first
                    val schoolAdapter = fragment.schoolAdapter
                    // getOrNull keeps an out-of-range position, such as 5 in a list of 3, from
                    // throwing, and the toggle is then skipped.
                    val model: School? = schoolAdapter.items.getOrNull(position)
                    model?.let {
                        // A null flag counts as 0, so null or 0 becomes 1 and 1 becomes 0; any
                        // other value, such as 2, also becomes 1.
                        it.ischecked = if ((it.ischecked ?: 0) == 1) 0 else 1
                        // The item was changed in place, so the whole list is redrawn to show it.
                        schoolAdapter.notifyDataSetChanged()
                    }

                }
                layout?.showContent(emptyList())
            }

            is ApiResult.ApiError -> {
                // Progress is hidden before the error is shown, in the same way in all three
                // failure branches.
                layout?.showContent(emptyList())

                layout?.let { v ->
                    v.context?.let {
                        showSnackbar(
                            it,
                            v,
                            response.apiErrorMessage,
                            isError = true
                        )

                    }
                }
            }

            is ApiResult.ServerError -> {
                layout?.showContent(emptyList())

                layout?.let { v ->
                    v.context?.let {
                        showSnackbar(
                            it,
                            v,
                            response.errorMessage,
                            isError = true
                        )

                    }
                }
            }

            is ApiResult.Idle -> {
                // Idle is reported as a lack of connection, with the message string resolved from
                // the layout.
                layout?.showContent(emptyList())

                layout?.let { v ->
                    v.context?.let {
                        showSnackbar(
                            it,
                            v,
                            v.getString(R.string.no_internet_message),
                            isError = true
                        )
                    }
                }
            }

            else -> {}
        }


    }
}
