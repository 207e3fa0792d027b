// Stands in for KPermissions (com.github.fondesa:kpermissions), not served here: its extensions over a request's
// statuses (allGranted, anyDenied, anyPermanentlyDenied, anyShouldShowRationale). Only what the app's GPS
// permission callbacks use.
package permissions

import extensions.isAllGranted
import extensions.isDenied
import extensions.isPermanentlyDenied
import extensions.isRationaleNeeded

fun List<String>.allGranted() = isAllGranted(this)

fun List<String>.anyDenied() = isDenied(this)

fun List<String>.anyPermanentlyDenied() = isPermanentlyDenied(this)

fun List<String>.anyShouldShowRationale() = isRationaleNeeded(this)
