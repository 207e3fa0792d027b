package app.training.session

import android.view.View
import androidx.core.widget.NestedScrollView
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.AlvoZo
import com.cyrelin.app.ui.home.pro.program.session.type.TestingExerciseFragment

/** Shows the loaded exercises of the testing exercise screen. */
class TestingExerciseListObserver(private val fragment: TestingExerciseFragment) : (List<AlvoZo>) -> Unit {

    override fun invoke(exercises: List<AlvoZo>) {
        fragment.requireView().findViewById<NestedScrollView>(R.id.nestedScrollView).visibility = View.VISIBLE
        fragment.programViewModel.exercises = exercises
        fragment.bindExerciseDetails()
    }
}
