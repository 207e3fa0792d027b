package app.training.session

import android.view.View
import com.cyrelin.app.ui.common.model.AlvoZo
import com.cyrelin.app.ui.home.pro.program.session.type.NormalExerciseFragment

// The members of NormalExerciseFragment and AlvoZo that the normal exercise's helpers read under these names.

fun NormalExerciseFragment.getExerciseViewModel() = exerciseViewModel

fun NormalExerciseFragment.getProgramViewModel() = programViewModel

fun NormalExerciseFragment.findCachedViewById(id: Int): View? = view?.findViewById(id)

fun NormalExerciseFragment.advanceExercise() = NormalExerciseFragment.advanceExercise(this)

fun NormalExerciseFragment.restartPlayback() = NormalExerciseFragment.restartPlayback(this)

/** Builds the exercise list's adapter from the names the normal exercise screen passes. */
fun NormalExerciseAdapter(
    normalData: List<AlvoZo>,
    glideRequests: com.bumptech.glide.RequestManager,
    onClickListener: View.OnClickListener,
    selectedPosition: Int
) = NormalExerciseAdapter(ArrayList<AlvoZo?>(normalData), glideRequests, onClickListener, selectedPosition)

var AlvoZo.completed: Int?
    get() = isComplete
    set(value) {
        isComplete = value
    }

var AlvoZo.unlocked: Int?
    get() = isUnlock
    set(value) {
        isUnlock = value
    }
