package app.permission

import android.app.Activity
import android.os.Build
import app.events.ListenerRegistry
import app.permission2.PermissionResultNotifier
import runtime.Handler
import runtime.MarshmallowPermissionRequest

/**
 * Creates permission requests from an Activity.
 * From API 23 the runtime handler's callback is used, lower versions
 * get a [PermissionResultNotifier].
 */
class ActivityPermissionRequest(
  val activity: Activity
) : PermissionRequest() {

  override fun createRequest(
    permissions: Array<out String>,
    handler: Handler
  ): ListenerRegistry = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
    MarshmallowPermissionRequest(
      activity, permissions, handler.permissionCallback()
    )
  } else {
    PermissionResultNotifier(activity, permissions)
  }
}
