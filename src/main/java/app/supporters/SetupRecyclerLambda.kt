package app.supporters

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class SetupRecyclerLambda(val fragment: SupporterListFragment) : Lambda(1), Function1<RecyclerView, Unit> {
    override fun invoke(view: RecyclerView){
        fragment.s0()
        view.layoutManager = LinearLayoutManager(
            view.context,
            LinearLayoutManager.VERTICAL,
            false
        )
        view.adapter = fragment.supporterAdapter
    }
}
