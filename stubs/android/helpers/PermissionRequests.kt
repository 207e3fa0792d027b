// Stands in for KPermissions (com.github.fondesa:kpermissions), not served here: a fragment's runtime-permission
// request (permissionsBuilder(...).build(), send()) telling its listeners each permission's status. Only what the
// app's GPS permission callbacks and app.events.Notifier use.
package helpers

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import app.events.ListenerRegistry
import app.events.Notifier

/** The statuses a request reports, one per permission asked for (KPermissions' PermissionStatus). */
const val STATUS_GRANTED = "granted"
const val STATUS_SHOULD_SHOW_RATIONALE = "denied_should_show_rationale"
const val STATUS_PERMANENTLY_DENIED = "denied_permanently"

fun requestPermission(fragment: Fragment, vararg permissions: String) = PermissionRequestBuilder(fragment, permissions)

class PermissionRequestBuilder(private val fragment: Fragment, private val permissions: Array<out String>) {
    fun build(): Notifier = FragmentPermissionRequest(fragment, permissions)
}

/** Asks the system through the activity's result registry; a permission denied without rationale is denied for good. */
class FragmentPermissionRequest(private val fragment: Fragment, private val permissions: Array<out String>) : ListenerRegistry() {
    override fun detach() {
        val activity = fragment.requireActivity()
        var launcher: ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register(
            "kpermissions#" + System.identityHashCode(this), ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher?.unregister()
            val statuses = ArrayList(permissions.map {
                when {
                    result[it] == true -> STATUS_GRANTED
                    activity.shouldShowRequestPermissionRationale(it) -> STATUS_SHOULD_SHOW_RATIONALE
                    else -> STATUS_PERMANENTLY_DENIED
                }
            })
            listeners.toList().forEach { it.onItemsChanged(statuses) }
        }
        launcher.launch(arrayOf(*permissions))
    }
}
