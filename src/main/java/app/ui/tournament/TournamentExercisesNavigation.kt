/*
 * Fills a Bundle with the name, id and a fixed type tag of the tournament at the holder's current
 * adapter position, acting as a one-argument function object.
 */
package app.ui.tournament

import android.os.Bundle
import kotlin.jvm.internal.Lambda

class TournamentExercisesNavigation(
    private val adapter: TournamentAdapter,
    private val holder: TournamentAdapter.TournamentViewHolder,
) : Lambda<Unit>(1), Function1<Bundle, Unit> {

    override fun invoke(bundle: Bundle) {

        bundle.apply {
            // A null entry gives a null name.
            putString(
                "INTENT_EXTRA_NAME",
                adapter.tournaments[holder.adapterPosition]?.name
            )
            // A null entry stores id 0 instead.
            putInt(
                "INTENT_EXTRA_ID",
                adapter.tournaments[holder.adapterPosition]?.id ?: 0
            )
            putString("INTENT_EXTRA_TYPE", "tournament_exercises")
        }
    }
}
