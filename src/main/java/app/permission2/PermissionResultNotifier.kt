package app.permission2

import util.CoroutineUtils
import android.app.Activity
import android.content.Context
import app.events.ListenerRegistry
import app.events.Notifier
import permissions.PermissionResult

class PermissionResultNotifier(context: Activity, private val permissions: Array<out String>)
    : ListenerRegistry() {

    private val context: Context = context

    override fun notifyListeners() {
        val results = permissions.map {
            if (CoroutineUtils.isPermissionGranted(context, it)) {
                PermissionResult.Granted(it)
            } else {
                PermissionResult.Denied.NotGranted(it)
            }
        }

        for (listener in listeners.toList()) {
            (listener as Notifier.Listener<PermissionResult>)
                .onItemsChanged(results)
        }
    }
}
