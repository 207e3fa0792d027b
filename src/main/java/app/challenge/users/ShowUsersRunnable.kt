/*
 * Applies a finished user search to the screen: stops loading, puts any returned users into the
 * fragment's adapter, then shows either an empty state titled with the query or the content.
 */
package app.challenge.users

import app.network.ApiResult
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.ChallengeUser
import com.cyrelin.app.ui.common.model.ChallengeUserModel
import com.cyrelin.app.ui.home.challenge.create.user.SelectUserFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

class ShowUsersRunnable(private val adapter: BaseListAdapter<ChallengeUser>?, private val response: ApiResult<*>, private val layout: ApiViewStateConstraintLayout,private val searchQuery: String?,private val fragment: SelectUserFragment) : Runnable {
    override fun run() {
        adapter?.setLoading(false)
        // Assumes a Success result; any other ApiResult throws ClassCastException.
        val data = (response as ApiResult.Success<*>).data
        (data as ChallengeUserModel?)?.data?.let {
            // An empty result leaves the current items untouched.
            if (it.isNotEmpty()) {
                fragment.selectUserAdapter.setItems(it.toMutableList())
            }
        }
        // With a null adapter this check is false, so the content is shown.
        if (adapter?.itemCount == 0) {
            layout.showState(
                iconRes = R.drawable.ic_footy_logo,
                title = searchQuery,
                message = "",
                buttonTextRes = R.string.button_refresh,
                listener = null)
        } else {
            layout.showContent(emptyList())
        }
    }

}
