package matches

import android.os.Bundle

/** A match card's second player tapped (alerts.ClickRouter case 2): the profile opens on the opponent. */
class StoryClickListener(
    private val adapter: ProfileFragment,
    private val holder: ProfileFragment.ProfileViewHolder
) : Function1<Bundle, Unit> {

    override fun invoke(bundle: Bundle) {
        adapter.getItem(holder.bindingAdapterPosition)?.opponentUserId?.let { bundle.putInt("INTENT_EXTRA_USER_ID", it) }
    }
}
