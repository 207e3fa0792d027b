package app.training.session

import android.view.View
import androidx.core.widget.NestedScrollView
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.AlvoZo
import com.cyrelin.app.ui.home.pro.program.session.type.LiveExerciseFragment

/** The live exercise's loaded exercises: kept on its view model, and the exercise shown. */
class LiveExerciseListObserver(private val fragment: LiveExerciseFragment) : (List<AlvoZo>) -> Unit {

    override fun invoke(exercises: List<AlvoZo>) {
        fragment.exerciseViewModel.exercises = exercises.toMutableList()
        fragment.requireView().findViewById<NestedScrollView>(R.id.nestedScrollView).visibility = View.VISIBLE
    }
}
