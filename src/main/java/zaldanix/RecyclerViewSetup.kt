/*
 * Configures a given RecyclerView with a vertical linear layout manager and the fragment's own
 * adapter, as a one-argument callback.
 */
package zaldanix

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyrelin.app.ui.home.pro.zaldanix.ZaldaNixFragment
import kotlin.jvm.internal.Lambda

class RecyclerViewSetup(private val zaldaNixFragment: ZaldaNixFragment) :
    Lambda<Unit>(1), (RecyclerView) -> Unit {
    override fun invoke(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // The same adapter instance is filled by the list response handler.
        recyclerView.adapter = zaldaNixFragment.zaldaNixAdapter
    }
}
