package com.cyrelin.app.ui.home.pro.program.session.type

import com.cyrelin.app.ui.common.model.AlvoZo
import player.PlayerManager

// The player calls and exercise field the normal exercise screen makes under these names.

/** Runs [ready] once the loaded video is ready to play. */
internal fun PlayerManager.whenReady(ready: () -> Unit) = onReady(ready)

/** Plays the loaded video from [positionMs]. */
internal fun PlayerManager.prepareAndPlay(positionMs: Long) = play(positionMs)

/** Follows the play/pause button: plays when paused, pauses when playing. */
internal fun PlayerManager.syncState() = togglePlayback()

/** The rest after an exercise, in seconds: the length of the secondary (wait) timer. */
internal val AlvoZo.secondaryDuration: Int? get() = rest
