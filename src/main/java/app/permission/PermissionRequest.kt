package app.permission

import app.events.ListenerRegistry
import events.PendingRequest
import runtime.Handler

/**
 * Holds the permission names and the runtime handler needed to build a request.
 * [request] checks that both are set and delegates to [createRequest].
 */
abstract class PermissionRequest {

  var permissions: Array<out String>? = null
  var handler: Handler? = null

  abstract fun createRequest(
    permissions: Array<out String>,
    handler: Handler
  ): ListenerRegistry

  fun request(): PendingRequest {

    val names = permissions ?: throw IllegalArgumentException(
      "The permissions names are necessary."
    )

    val runtimeHandler = handler ?: throw IllegalArgumentException(
      "A runtime handler is necessary to request the permissions."
    )

    return createRequest(names, runtimeHandler)
  }
}
