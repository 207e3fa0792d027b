package alerts

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyrelin.app.ui.home.alerts.AlertsFragment

class AlertsRecyclerSetup(private val fragment: AlertsFragment) : (RecyclerView) -> Unit {
    override fun invoke(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = fragment.adapter
    }
}
