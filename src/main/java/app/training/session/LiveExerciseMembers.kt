package app.training.session

import android.view.View
import alvozo.AlvoZoViewModel
import com.cyrelin.app.ui.home.pro.program.session.type.LiveExerciseFragment

// The members of LiveExerciseFragment and AlvoZoViewModel that the live exercise's helpers read under these names.

/** The fragment's view model (its own `exerciseViewModel` is a private Lazy; outside the class this one is read). */
val LiveExerciseFragment.exerciseViewModel: AlvoZoViewModel get() = exerciseViewModel2

fun LiveExerciseFragment.findCachedView(id: Int): View? = view?.findViewById(id)

fun LiveExerciseFragment.findCachedViewById(id: Int): View? = findCachedView(id)

/** The timer's seek: [LiveExerciseFragment.seekVideo] called through the class. */
fun LiveExerciseFragment.Companion.seekVideo(milliseconds: Long, fragment: LiveExerciseFragment) =
    fragment.seekVideo(milliseconds, fragment)

/** The exercise the live screen shows (it has one page). */
val AlvoZoViewModel.currentIndex: Int get() = currentPage
