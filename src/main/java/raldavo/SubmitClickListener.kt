package raldavo

import android.view.View
import android.widget.EditText
import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import app.raldavo.UserScoreLoader
import com.cyrelin.app.R
import com.cyrelin.app.ui.home.train.career.tournament.userscore.TournamentUserScoreFragment
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.raldavo.UserScoreViewModel

/** "Submit" of the tournament score screen: an empty score is refused, else the score is sent for the exercise. */
class SubmitClickListener(
    private val fragment: TournamentUserScoreFragment,
    private val tournamentExerciseId: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val viewModel = fragment.getViewModel<UserScoreViewModel>()
        val score = fragment.requireView().findViewById<EditText>(R.id.scoreEditText).text?.toString()?.trim().orEmpty()
        if (score.isEmpty()) {
            viewModel.errorMessageId.value = R.string.error_msg_score
            return
        }
        viewModel.userScore.value = ApiResult.Loading()
        viewModel.viewModelScope.launch { UserScoreLoader(viewModel, tournamentExerciseId, score).load() }
    }
}
