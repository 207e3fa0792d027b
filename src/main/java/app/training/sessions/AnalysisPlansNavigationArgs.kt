/*
 * Copies the plans read from the list adapter's preference store into an ArrayList and stores them
 * in a navigation Bundle.
 */
package app.training.sessions

import android.os.Bundle

class AnalysisPlansNavigationArgs(
    private val adapter: PlayerAnalysisListAdapter
) :

    (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        bundle.putParcelableArrayList(

                "INTENT_EXTRA_PLANS",

                adapter.preference.getPlans().orEmpty().toCollection(

                    ArrayList()
                )
        )
    }
}
