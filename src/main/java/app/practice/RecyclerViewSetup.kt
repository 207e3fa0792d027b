/*
 * Configures a RecyclerView as a vertical list backed by the fragment's practiceAdapter, with 8dp
 * top padding and clipToPadding off so rows scroll through the padded area.
 */
package app.practice

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyrelin.app.ui.home.resource.coach.practice.PracticeFragment
import app.util.dpToPx

class RecyclerViewSetup(
    private val fragment: PracticeFragment
) : Function1<RecyclerView, Unit> {
    override fun invoke(it: RecyclerView) {
        it.layoutManager = LinearLayoutManager(it.context)
        it.adapter = fragment.practiceAdapter
        val verticalPadding = 8.dpToPx()
        it.setPadding(it.paddingLeft, verticalPadding, it.paddingRight, it.paddingBottom)
        it.clipToPadding = false
    }
}
