/*
 * Fills the navigation bundle for the audio player from the tapped row's program: its title, its
 * topic name as the description and its audio URL, together with the origin screen and a flag
 * saying it was opened from the player list.
 */
package app.player

import android.os.Bundle

internal class AudioArgsBuilder(
    private val adapter: PlayerProgramAdapter,
    private val holder: PlayerProgramAdapter.PlayerProgramViewHolder)
    : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putBoolean("INTENT_EXTRA_IS_FROM_PLAYER", true)
        bundle.putString("INTENT_EXTRA_FROM", adapter.fromScreen)
        // Each field reads the program at the holder's current adapter position.
        bundle.putString("INTENT_EXTRA_TITLE", adapter.programs[holder.adapterPosition]?.title)
        bundle.putString("INTENT_EXTRA_DESCRIPTION", adapter.programs[holder.adapterPosition]?.topicName)
        bundle.putString("INTENT_EXTRA_AUDIO_URL", adapter.programs[holder.adapterPosition]?.audio)
    }
}
