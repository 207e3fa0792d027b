// Stands in for KPermissions (com.github.fondesa:kpermissions), not served here: its status checks over a request's
// result (isGranted/isDenied/... of PermissionStatus) and the fragment's request builder. Only what the app's GPS
// permission callbacks use.
package extensions

import androidx.fragment.app.Fragment
import helpers.STATUS_GRANTED
import helpers.STATUS_PERMANENTLY_DENIED
import helpers.STATUS_SHOULD_SHOW_RATIONALE
import helpers.requestPermission

fun isAllGranted(statuses: List<String>) = statuses.all { it == STATUS_GRANTED }

fun isDenied(statuses: List<String>) = statuses.any { it == STATUS_SHOULD_SHOW_RATIONALE || it == STATUS_PERMANENTLY_DENIED }

fun isPermanentlyDenied(statuses: List<String>) = statuses.any { it == STATUS_PERMANENTLY_DENIED }

fun isRationaleNeeded(statuses: List<String>) = statuses.any { it == STATUS_SHOULD_SHOW_RATIONALE }

object LocationPermissionRequester {
    fun request(fragment: Fragment, vararg permissions: String) = requestPermission(fragment, *permissions)
}
