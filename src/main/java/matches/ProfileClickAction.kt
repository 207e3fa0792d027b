package matches

import android.os.Bundle

/** A match card's first player tapped (alerts.ItemClickListener case 2): the profile opens on the challenger. */
class ProfileClickAction(
    private val adapter: ProfileFragment,
    private val holder: ProfileFragment.ProfileViewHolder
) : Function1<Bundle, Unit> {

    override fun invoke(bundle: Bundle) {
        adapter.getItem(holder.bindingAdapterPosition)?.fromUserId?.let { bundle.putInt("INTENT_EXTRA_USER_ID", it) }
    }
}
