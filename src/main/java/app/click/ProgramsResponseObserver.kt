/*
 * Acts only on the success state of a programs request. It hands userPrograms to
 * ProgramListObserver through ifNotNull and triggers the activity's back press when the list is
 * null or empty. Loading and error states do nothing.
 */
package app.click

import com.cyrelin.app.ui.common.model.ProgramModel
import com.cyrelin.app.ui.home.pro.program.ProgramsFragment
import app.util.ifNotNull
import app.network.ApiResult

class  ProgramsResponseObserver (
    private val fragment: ProgramsFragment
) : (ApiResult<*>) -> Unit {

    override fun invoke(apiResponse: ApiResult<*>) {
        when (apiResponse) {
            is ApiResult.Loading -> {
            }
            is ApiResult.Success -> {
                apiResponse.data?.let {
                    it as ProgramModel

                    it.userPrograms.ifNotNull(ProgramListObserver(fragment))
                    if(it.userPrograms.isNullOrEmpty()){
                        fragment.requireActivity().onBackPressed()
                    }

                }
            }
            is ApiResult.ApiError -> {
            }
            is ApiResult.ServerError -> {
            }
            is ApiResult.Idle -> {
            }
            else -> Unit
        }
    }
}
