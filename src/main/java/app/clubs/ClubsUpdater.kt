/*
 * Posted by ClubsStateObserver for a Success whose payload is not a List. It marks the adapter as
 * loading, then rebuilds the fragment's clubAdapter from the ClubModel. Finally it shows either
 * the content or an empty state.
 */
package app.clubs

import app.network.ApiResult
import app.ui.base.BaseListAdapter
import app.util.getString
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.ClubModel
import com.cyrelin.app.ui.common.model.ClubResource
import com.cyrelin.app.ui.home.resource.club.ClubsFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

class ClubsUpdater(private val adapter: BaseListAdapter<ClubResource>?, private val response: ApiResult<*>, private val layout: ApiViewStateConstraintLayout, private val errorMessage: String?, private val fragment: ClubsFragment) : Runnable {
    override fun run() {
        if (adapter != null) {
            adapter.setLoading(true)
        }
        // The cast needs a Success response; any other ApiResult throws ClassCastException, as
        // does a payload that is not a ClubModel.
        val data = (response as ApiResult.Success<*>).data
        if (data != null) {
            val clubModel = data as ClubModel
            fragment.clubAdapter.clear()
            val type = fragment.requireArguments().getString("INTENT_EXTRA_TYPE")
            // Example: "philosophy" with data [a, b] gives two rows, whatever allClubAgeGroup
            // holds; a type other than "resources" or "philosophy" reads allClubAgeGroup.
            if (type != "resources") {
                if (type != "philosophy") {
                    val data1 = clubModel.allClubAgeGroup
                    if (!data1.isNullOrEmpty()) {
                        fragment.clubAdapter.setItems(data1.toMutableList())
                    }
                } else {
                    val data2 = clubModel.data
                    if (!data2.isNullOrEmpty()) {
                        fragment.clubAdapter.setItems(data2.toMutableList())
                    }
                }
            } else {
                val data3 = clubModel.data
                if (!data3.isNullOrEmpty()) {
                    fragment.clubAdapter.setItems(data3.toMutableList())
                }
            }
            Unit
        }
        // The count comes from the adapter passed in, not from fragment.clubAdapter. With zero
        // rows the empty state shows errorMessage, or no_record_found when that is null.
        if ((adapter != null) && (adapter.getItemCount() == 0)) {
            var msg = this.errorMessage
            if (msg == null) {
                msg = getString(layout, R.string.no_record_found)
            }
            layout.showState(R.drawable.ic_footy_logo, null, null, null, msg, R.string.button_refresh, null, false, null)
        } else {
            layout.showContent(emptyList<Int>())
        }
    }

}
