/*
 * Runnable that applies a successful club response to the screen. It clears the fragment's club
 * adapter and refills it from the ClubModel. It then looks at the given adapter's item count to
 * choose between an empty-state panel and the content view.
 */
package app.club.details

import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.ClubModel
import com.cyrelin.app.ui.home.resource.club.details.ClubDetailsFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import app.network.ApiResult
import app.util.getString

class ClubListUpdater(
    val adapter: BaseListAdapter<*>?,
    val response: ApiResult<*>,
    val layout: ApiViewStateConstraintLayout,
    val emptyMessage: String?,
    val fragment: ClubDetailsFragment
) : Runnable {
    override fun run() {
        adapter?.setLoading(false)
        // The response must be an ApiResult.Success, because any other subtype throws here;
        // ClubResponseHandler posts this only from its Success branch.
        val success = response as ApiResult.Success<*>
        if (success.data != null) {
            val topicModel = success.data as ClubModel
            fragment.clubAdapter.clear()
            if (topicModel.data.isNullOrEmpty().not())
                fragment.clubAdapter.setItems(topicModel.data?.toMutableList()!!)
        }

        // A null adapter gives a null itemCount, which is not 0, so the content branch runs.
        if (adapter?.itemCount == 0) {
            val message =
                if (emptyMessage == null) layout.getString(R.string.no_record_found) else emptyMessage
            layout.showState(
                R.drawable.ic_footy_logo,
                message = message,
                buttonTextRes = R.string.button_refresh
            )
        } else
            layout.showContent(emptyList())
    }
}
