package app.challenge.create

import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.ChallengeExercise
import com.cyrelin.app.ui.common.model.ChallengeUser
import com.cyrelin.app.ui.home.challenge.create.CreateChallengeFragment

/** The opponent picked on SelectUserFragment becomes the challenge's opponent and shows on its card. */
class UserChallengeObserver(private val fragment: CreateChallengeFragment) : Observer<ChallengeUser> {
    override fun onChanged(user: ChallengeUser?) {
        user ?: return
        fragment.viewModel.opponentUser = user
        fragment.showUserSelection(user, true)
    }
}

/** The exercise picked on ChallengeExerciseFragment ([kind] 0) becomes the challenge's exercise and the button's text. */
class ExerciseChallengeObserver(private val kind: Int, private val fragment: CreateChallengeFragment) : Observer<Any> {
    override fun onChanged(value: Any?) {
        val exercise = value as? ChallengeExercise ?: return
        fragment.viewModel.challengeExercise = exercise
        fragment.requireView().findViewById<AppCompatButton>(R.id.exerciseButton).text = exercise.name
    }
}

/** Whether the picked exercise is a private one (no video): kept on the exercise button, where "create" reads it. */
class PrivateFlagObserver(private val fragment: CreateChallengeFragment) : Observer<Any> {
    override fun onChanged(value: Any?) {
        fragment.requireView().findViewById<AppCompatButton>(R.id.exerciseButton).tag = value as? Boolean ?: false
    }
}
