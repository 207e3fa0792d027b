package app.challenge.create

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.cyrelin.app.R

/** Posted once a review's sections are bound (kind 1): brings the evaluation list back to its top. */
class SdkVersion(private val kind: Int, private val fragment: Fragment) : Runnable {
    override fun run() {
        if (kind == 1) fragment.view?.findViewById<RecyclerView>(R.id.evaluationRecyclerView)?.scrollToPosition(0)
    }
}
