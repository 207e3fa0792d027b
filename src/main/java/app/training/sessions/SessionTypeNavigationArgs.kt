/*
 * Turns the clicked club holder's position into a type string: 0 gives "philosophy", 1 gives
 * "sessions", and any other value, including NO_POSITION (-1), gives "resources".
 */
package app.training.sessions

import android.os.Bundle

class SessionTypeNavigationArgs(
    private val holder: ResourceClubAdapter.ResourceClubViewHolder
) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        bundle.putString(
                "INTENT_EXTRA_TYPE",
                when (holder.bindingAdapterPosition) {
                    0 -> "philosophy"
                    1 -> "sessions"
                    else -> "resources"
                }
        )
    }
}
