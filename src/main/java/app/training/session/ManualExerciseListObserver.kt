/*
 * Receives a fetched exercise list for a ManualExerciseFragment and stores a mutable copy in the
 * fragment's exerciseState. It then reveals the scroll container and asks the fragment to bind.
 * The store comes first so that bindExercise sees the new list.
 */
package app.training.session

import android.view.View
import androidx.core.widget.NestedScrollView
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.AlvoZo
import com.cyrelin.app.ui.home.pro.program.session.type.ManualExerciseFragment

class ManualExerciseListObserver(private val fragment: ManualExerciseFragment) :
    (List<AlvoZo>) -> Unit {

    override fun invoke(it: List<AlvoZo>) {
        fragment.exerciseState.exercises = it.toMutableList()

        fragment.requireView().findViewById<NestedScrollView>(R.id.nestedScrollView)
            .visibility = View.VISIBLE

        fragment.bindExercise()
    }
}
