/*
 * Applies a filter-options API result to the filter text views. Only a Success with non-null data
 * is handled: the payload is cast to ZaldaNixFilterModel, and each non-empty list (type, formats,
 * topics, positions) is stored as the tag of its matching text view. Loading, error or other
 * results, null data, and null or empty lists leave the existing tags untouched, so each view
 * keeps its last non-empty options.
 */
package zaldanix

import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.ZaldaNixFilterModel
import com.cyrelin.app.ui.home.pro.zaldanix.ZaldaNixFragment
import com.google.android.material.textview.MaterialTextView
import kotlin.jvm.internal.Lambda
import app.network.ApiResult

class ZaldaNixFilterHandler(private val zaldaNixFragment: ZaldaNixFragment) :
    Lambda<Unit>(1), (ApiResult<*>) -> Unit {
    override fun invoke(apiResponse: ApiResult<*>) {
        if (apiResponse is ApiResult.Success) {
            val data = apiResponse.data
            if (data != null) {
                // The cast throws ClassCastException if a success payload is of any other type.
                val filterData = data as ZaldaNixFilterModel
                val typeData = filterData.type
                // toMutableList gives each tag its own list, separate from the model's.
                if (!typeData.isNullOrEmpty()) {
                    (zaldaNixFragment.findCachedViewById(R.id.typeTextView) as MaterialTextView).tag =
                        typeData.toMutableList()
                }
                val formatData = filterData.formats
                if (!formatData.isNullOrEmpty()) {
                    (zaldaNixFragment.findCachedViewById(R.id.formatTextView) as MaterialTextView).tag =
                        formatData.toMutableList()
                }
                val topicData = filterData.topics
                if (!topicData.isNullOrEmpty()) {
                    (zaldaNixFragment.findCachedViewById(R.id.topicTextView) as MaterialTextView).tag =
                        topicData.toMutableList()
                }
                val positionData = filterData.positions
                if (!positionData.isNullOrEmpty()) {
                    (zaldaNixFragment.findCachedViewById(R.id.positionTextView) as MaterialTextView).tag =
                        positionData.toMutableList()
                }
            }
        }
    }
}
