package countdown

import android.widget.TextView
import app.melsanix.MelsaNixViewModel
import app.util.formatTime
import app.util.navigate
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.TournamentUserScore
import com.cyrelin.app.ui.common.model.Training
import com.cyrelin.app.ui.home.train.career.tournament.proplayerexercise.TournamentProPlayerExerciseFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel

/** The pro player's attempt: each tick shows the time left; when it is over, the pro's score against mine. */
internal class PlayerCountdownObserver(
    private val fragment: TournamentProPlayerExerciseFragment
) : (Pair<Long, Boolean>?) -> Unit {
    override fun invoke(pair: Pair<Long, Boolean>?) {
        pair ?: return
        val view = fragment.view ?: return
        view.findViewById<TextView>(R.id.timeLeftTextView).text = pair.first.formatTime()
        if (!pair.second) return
        fragment.getViewModel<MelsaNixViewModel>().playerCountdownLiveData.value = null
        val args = fragment.arguments
        fragment.navigate(R.id.action_proPlayerExerciseFragment_to_proPlayerRatingFragment) {
            putParcelable("INTENT_EXTRA_TRAINING",
                args?.getParcelableArrayList<Training>("INTENT_EXTRA_TRAINING_LIST")?.firstOrNull())
            putParcelable("INTENT_EXTRA_USER_SCORE", args?.getParcelable<TournamentUserScore>("INTENT_EXTRA_USER_SCORE"))
            putString("INTENT_EXTRA_TYPE", args?.getString("INTENT_EXTRA_TYPE"))
        }
    }
}
