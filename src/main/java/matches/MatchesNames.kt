package matches

import android.view.View
import com.cyrelin.app.ui.common.model.ChallengeModel
import com.cyrelin.app.ui.home.challenge.matches.MatchesFragment

// The names the matches screen's handlers read, onto the fragment's views and the model's fields.
fun MatchesFragment.findViewCached(id: Int): View? = view?.findViewById(id)

val ChallengeModel.challenges get() = data

/** The server's answer to a refused request. */
val app.network.ApiResult.ApiError.errorMessage get() = apiErrorMessage
