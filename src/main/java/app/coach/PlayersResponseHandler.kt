/*
 * Stores the fetched player list on the players button's tag and shows an error for empty or
 * failed responses.
 */
package app.coach

import androidx.appcompat.widget.AppCompatButton
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.PlayerModel
import com.cyrelin.app.ui.home.resource.coach.PlayerTrackingFragment
import app.network.ApiResult

class PlayersResponseHandler(private val fragment: PlayerTrackingFragment) :
    (ApiResult<*>) -> Unit {
    override fun invoke(response: ApiResult<*>) {
        // Clearing the tag first ensures a failed or empty response leaves no earlier list behind.
        fragment.requireView().findViewById<AppCompatButton>(R.id.playersButton)!!.tag = null
        if (response is ApiResult.Success<*>) {
            val data = response.data as PlayerModel?
            val players = data?.data?.takeIf { it.isNotEmpty() }?.toList()
                ?.also { fragment.requireView().findViewById<AppCompatButton>(R.id.playersButton)!!.tag = it }
            // Only a present but empty list shows an error; null data silently leaves the tag
            // null.
            val empty = data?.data?.isEmpty() == true
            if (empty) fragment.showError()
        }
        // A Loading response triggers nothing.
        if (response !is ApiResult.Success<*> && response !is ApiResult.Loading) fragment.showError()
    }
}
