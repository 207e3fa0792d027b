/*
 * Clears the tag on the genderDivFilterButton for every school filter result. On success, it
 * passes the returned filters, if not null, to a FilterTagHandler built with the fragment and the
 * whole model.
 */
package app.galroren.listeners

import androidx.appcompat.widget.AppCompatButton
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.SchoolFilterModel
import com.cyrelin.app.ui.home.resource.goal.setting.college.CollagePrepFragment
import app.util.ifNotNull
import kotlin.jvm.internal.Lambda
import app.network.ApiResult

class SchoolFilterResponseHandler(val fragment: CollagePrepFragment) :
    Lambda<Unit>(1),
    Function1<ApiResult<SchoolFilterModel>, Unit> {
    override fun invoke(apiResponse: ApiResult<SchoolFilterModel>) {
        val filterMenu =
            fragment.findCachedViewById(R.id.genderDivFilterButton) as AppCompatButton
        // The tag is reset even for loading and failed results, and those results stop here.
        filterMenu.tag = null

        when (apiResponse) {
            is ApiResult.Success -> {
                apiResponse.data?.let {
                    // The handler runs only when both the data and its filters are non-null.
                    it.filters.ifNotNull(FilterTagHandler(fragment, it))
                }
            }

            else -> {}
        }
    }
}
