package app.challenge.handlers

import com.cyrelin.app.ui.common.model.Challenge

// The names the Challenge tab's "my matches" row (MyChallengeAdapter) reads, onto the server's fields of a challenge:
// the challenger is the one who sent it (from_user_*), the opponent the one it was sent to (opponent_user_*).

val Challenge.challengerId get() = fromUserId
val Challenge.challengerName get() = fromUserName
val Challenge.challengerImage get() = fromUserImage
val Challenge.opponentImage get() = opponentUserImage
val Challenge.name get() = title

/** 1 once the match is decided (is_complete). */
val Challenge.matchState get() = isComplete ?: 0

/** "0" while the player has not sent a result of a private match yet. */
val Challenge.challengerDone get() = if (fromUserResult.isNullOrEmpty()) "0" else "1"
val Challenge.opponentDone get() = if (toUserResult.isNullOrEmpty()) "0" else "1"
val Challenge.winnerId get() = isWinner

/** 0 waiting for the opponent, 1 accepted (voting), 2 declined (is_opponent_accept). */
val Challenge.progress get() = isOpponentAccept ?: 0
val Challenge.voteCount get() = totalVotes
