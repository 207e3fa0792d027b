package com.cyrelin.app.ui.home.challenge.matches

import com.cyrelin.app.ui.common.model.Challenge
import com.cyrelin.app.widget.VideoPlayerRecyclerView

// The names the matches screen reads on a match card, onto the model's fields.

/** 1 once I have voted on the match (isVoted). */
val Challenge.voteStatus get() = isVoted ?: 0

/** The match voted on: the challenge's id. */
val Challenge.teamId get() = challengeId ?: id

/** Lets both players go when the screen's views go. */
fun VideoPlayerRecyclerView.destroy() {
    player1Player?.release()
    player2Player?.release()
}
