/*
 * After each edit, copies the manual exercise input's text into the enteredValue of the exercise
 * on the current page; the other two callbacks do nothing.
 */
package app.training.session

import android.text.Editable
import android.text.TextWatcher
import com.cyrelin.app.ui.home.pro.program.session.type.ManualExerciseFragment

class ManualExerciseTextWatcher(private val fragment: ManualExerciseFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // getOrNull skips the write when currentPage is outside the list, for example -1.
        fragment.getExerciseState().exercises.getOrNull(fragment.getExerciseState().currentPage)?.enteredValue =
            s.toString()
    }
}
