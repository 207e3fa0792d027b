/*
 * Gives a RecyclerView a vertical LinearLayoutManager and the fragment's player adapter, so the
 * list shows that adapter's rows.
 */
package app.idp.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyrelin.app.ui.home.resource.goal.setting.idp.IdpPlayerFragment

class RecyclerSetupAction(private val fragment: IdpPlayerFragment) : (RecyclerView) -> Unit {

    override fun invoke(recyclerView: RecyclerView) {
        with(recyclerView) {
            layoutManager = LinearLayoutManager(recyclerView.context)
            adapter = fragment.idpPlayerAdapter
        }
    }
}
