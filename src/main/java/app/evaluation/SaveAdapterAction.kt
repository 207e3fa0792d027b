package app.evaluation

import com.cyrelin.app.ui.home.resource.coach.playerevaluation.PlayerEvaluationFragment

// Passes the adapter's selected items to the view model.
class SaveAdapterAction(
    private val fragment: PlayerEvaluationFragment
) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.updateSelection(
            fragment.playerEvaluationAdapter.selectedItems()
        )
    }
}
