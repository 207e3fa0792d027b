/*
 * Copies the first section point's totals into the progress and leaderboard text views of the
 * programs fragment.
 */
package app.click

import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.UserSectionPoint
import com.cyrelin.app.ui.home.pro.program.ProgramsFragment
import com.google.android.material.textview.MaterialTextView

class ProgressPointObserver (
    private val fragment: ProgramsFragment
) : (List<UserSectionPoint>) -> Unit {

    override fun invoke(data: List<UserSectionPoint>) {
        // An empty list leaves both views unchanged, and null totals show as 0. requireView throws
        // if the fragment has no view.
        data.getOrNull(0)?.let{
            fragment.requireView().findViewById<MaterialTextView>(R.id.progressTextView).text =
                (it.totalSectionComplete ?: 0).toString()
            fragment.requireView().findViewById<MaterialTextView>(R.id.leaderBoardTextView).text =
                (it.totalSectionPoint ?: 0).toString()
        }

    }
}
