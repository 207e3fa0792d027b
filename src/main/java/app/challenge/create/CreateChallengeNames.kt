package app.challenge.create

import com.cyrelin.app.ui.common.model.Challenge
import com.cyrelin.app.ui.common.model.ChallengeExercise
import com.cyrelin.app.ui.common.model.ChallengeUser
import com.cyrelin.app.ui.home.challenge.create.CreateChallengeFragment

// The names the create-challenge handlers read, onto the models' own fields.

/** The exercise of a challenge sent to me, as the exercise picker hands one back. */
fun ChallengeExercise(exerciseId: Int?, exerciseName: String?) = ChallengeExercise(id = exerciseId, name = exerciseName)

val ChallengeExercise.exerciseName get() = name
val Challenge.exerciseId get() = challengeExerciseId
val Challenge.exerciseName get() = challengeExerciseName

/** Shows the opponent's card (a challenge sent to me: no "remove"). */
fun CreateChallengeFragment.loadUserSelection(data: ChallengeUser, isSearchFor: Boolean) = showUserSelection(data, isSearchFor)
