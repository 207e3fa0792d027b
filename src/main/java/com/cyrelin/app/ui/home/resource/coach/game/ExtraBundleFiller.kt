/*
 * Fills a bundle with a player's id and name, a note and the fixed note type 111; a null player
 * yields id -1 and a null name.
 */
package com.cyrelin.app.ui.home.resource.coach.game

import android.os.Bundle
import com.cyrelin.app.ui.common.model.Player

class ExtraBundleFiller(
    private val player: Player?,
    private val note: String?
) : (Bundle) -> Unit {

    override fun invoke(extras: Bundle) {
        extras.putInt("INTENT_EXTRA_ID", player?.playerId ?: -1)
        extras.putString("INTENT_EXTRA_NAME", player?.name)
        extras.putString("INTENT_EXTRA_NOTE", note)
        extras.putInt("INTENT_EXTRA_NOTE_TYPE", 111)
    }
}
