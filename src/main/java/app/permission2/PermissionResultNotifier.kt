/*
 * Checks each requested permission at dispatch time and sends the resulting list to every
 * registered listener.
 */
package app.permission2

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import android.app.Activity
import android.content.Context
import app.events.ListenerRegistry
import app.events.Notifier
import permissions.PermissionResult

class PermissionResultNotifier(context: Activity, private val permissions: Array<out String>)
    : ListenerRegistry() {

    private val context: Context = context

    override fun notifyListeners() {
        // Each permission maps to Granted or Denied.NotGranted in the same order. An empty array
        // produces an empty list, which is still sent.
        val results = permissions.map {
            if (ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED) {
                PermissionResult.Granted(it)
            } else {
                PermissionResult.Denied.NotGranted(it)
            }
        }

        // The listeners are iterated from a copy, so the registry can change during dispatch.
        // Every listener receives the same results list.
        for (listener in listeners.toList()) {
            (listener as Notifier.Listener<PermissionResult>)
                .onItemsChanged(results)
        }
    }
}
