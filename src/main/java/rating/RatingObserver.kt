package rating

import android.widget.EditText
import androidx.fragment.app.Fragment
import com.cyrelin.app.R

/** Shows the score's error (a string id) on the score field of [fragment]. */
class RatingObserver(private val fragment: Fragment) : (Int?) -> Unit {
    override fun invoke(error: Int?) {
        val field = fragment.view?.findViewById<EditText>(R.id.scoreEditText) ?: return
        field.error = error?.let { fragment.getString(it) }
        if (error != null) field.requestFocus()
    }
}
