package app.training.session

import android.view.View
import com.cyrelin.app.ui.common.model.AlvoZo
import com.cyrelin.app.ui.home.pro.program.session.type.ManualExerciseFragment

// The members of ManualExerciseFragment and AlvoZo that the manual exercise's helpers read under these names.

fun ManualExerciseFragment.getExerciseState() = exerciseState

fun ManualExerciseFragment.findCachedViewById(id: Int): View? = view?.findViewById(id)

/** The weight the player entered for the exercise. */
var AlvoZo.enteredValue: String?
    get() = weight
    set(value) {
        weight = value
        userWeight = value
    }
