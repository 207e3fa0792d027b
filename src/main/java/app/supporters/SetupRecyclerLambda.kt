/*
 * Sets up a RecyclerView handed in by the caller: gives it a vertical, non-reversed
 * LinearLayoutManager built from the view's own context, then attaches the fragment's supporter
 * adapter.
 */
package app.supporters

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Lambda

class SetupRecyclerLambda(val fragment: SupporterListFragment) : Lambda<Unit>(1), Function1<RecyclerView, Unit> {
    override fun invoke(view: RecyclerView){
        fragment.requireContext()
        view.layoutManager = LinearLayoutManager(
            view.context,
            LinearLayoutManager.VERTICAL,
            false
        )
        view.adapter = fragment.supporterAdapter
    }
}
