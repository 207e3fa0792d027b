package app.ui.challenges

import com.cyrelin.app.ui.common.model.Challenge

// The names "my challenges" (MyNewChallengesAdapter and its row writers) reads on a challenge, onto the server's
// fields; the names it shares with the Challenge tab's row come from app.challenge.handlers.ChallengeRowNames.

/** "public" or "private" (type). */
val Challenge.visibility get() = type
val Challenge.date get() = createdon

/** Voting lasts 48 hours from the opponent's acceptance. */
val Challenge.deadline get() = opponentAcceptDate

/** A private match's preview plays the exercise's own video when the challenge has none. */
val Challenge.fallbackVideoUrl get() = challengeExerciseVideoUrl
val Challenge.fallbackThumbUrl get() = challengeExerciseVideoPreviewUrl
val Challenge.exercise get() = challengeExerciseName
val Challenge.exerciseTitle get() = challengeExercisesName
