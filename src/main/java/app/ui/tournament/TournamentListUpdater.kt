/*
 * A runnable posted after a successful tournament response. It stops the adapter's loading state,
 * hands the model's tournaments to the fragment's tournamentAdapter, and then shows either the
 * content or an empty state with a refresh button.
 */
package app.ui.tournament

import android.view.View
import com.cyrelin.app.R
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import com.cyrelin.app.ui.common.model.TournamentModel
import com.cyrelin.app.ui.home.train.career.tournament.TournamentFragment
import app.util.getString
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

class TournamentListUpdater(
    private val adapter: BaseListAdapter<*>?,
    private val response: ApiResult<*>,
    private val layout: ApiViewStateConstraintLayout,
    private val retryListener: View.OnClickListener,
    private val fragment: TournamentFragment,
) : Runnable {

    override fun run() {
        adapter?.setLoading(false)

        (response as ApiResult.Success<*>).data?.let {
            // The response must be ApiResult.Success holding a TournamentModel; any other value
            // throws ClassCastException at these casts.
            fragment.tournamentAdapter.setItems((it as TournamentModel).tournaments)
        }

        // check if no data was returned
        if (adapter?.itemCount == 0) {
            // A null adapter gives a null count, which is not 0, so the content is shown.
            layout.showState(
                R.drawable.ic_footy_logo,
                title = null,
                message = layout.getString(R.string.no_record_found),
                buttonTextRes = R.string.button_refresh,
                listener = retryListener
            )
        } else {
            layout.showContent(emptyList<Int>())
        }
    }
}
