package app.challenge.handlers

import android.os.Bundle

/** A hashtag's row of the Challenge tab: its latest story for the story viewer. */
class FeedItemNavigation(
    private val adapter: MyExercisesAdapter,
    private val holder: MyExercisesAdapter.HashTagViewHolder
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        val story = adapter.exercises.getOrNull(holder.bindingAdapterPosition)?.hashTagStories?.firstOrNull() ?: return
        bundle.putParcelable("INTENT_EXTRA_FEED", story)
    }
}
