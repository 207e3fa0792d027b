package extensions

import android.widget.ImageView
import com.cyrelin.app.R

/** Shows a session's state: a tick when completed, an open ring when unlocked, a lock otherwise. */
fun ImageView.updateLevelImage(isComplete: Int?, isUnlock: Int?) {
    setImageResource(
        when {
            isComplete == 1 -> R.drawable.ic_level_complete
            isUnlock == 1 -> R.drawable.ic_level_unlocked
            else -> R.drawable.ic_level_locked
        }
    )
}
