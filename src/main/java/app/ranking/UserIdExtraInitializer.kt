package app.ranking

import android.os.Bundle

/** Puts the clicked leaderboard row's user id into the profile's arguments. */
class UserIdExtraInitializer(
    private val adapter: RankAdapter,
    private val holder: RankAdapter.RankViewHolder
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        adapter.getItem(holder.bindingAdapterPosition)?.id?.let { bundle.putInt("INTENT_EXTRA_USER_ID", it) }
    }
}
