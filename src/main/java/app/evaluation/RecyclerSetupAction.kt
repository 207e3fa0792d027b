package app.evaluation

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyrelin.app.ui.home.resource.coach.playerevaluation.PlayerEvaluationFragment

// Attaches a vertical layout manager and the evaluation adapter to the recycler view.
class RecyclerSetupAction(
    private val fragment: PlayerEvaluationFragment
) : (RecyclerView) -> Unit {
    override fun invoke(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = fragment.playerEvaluationAdapter
    }
}
