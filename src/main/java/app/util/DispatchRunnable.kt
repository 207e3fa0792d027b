/*
 * Runs one of three deferred actions chosen by kind, casting target to the type that action needs.
 */
package app.util

import app.connection.ConnectionCoordinator
import app.connection.ConnectionHandler
import app.status.ConnectionStatus
import app.storage.PreferenceWriter
import app.ui.base.BaseListAdapter

class DispatchRunnable(
    private val kind: Int,
    private val target: Any?,
) : Runnable {

    override fun run() {
        when (kind) {
            // For kind 0 the target may be null, and the adapter's loading state is turned on.
            0 -> {
                (target as BaseListAdapter<*>?)?.setLoading(true)
            }

            1 -> {
                // For kind 1 the target must be a ConnectionCoordinator whose callback is a
                // ConnectionHandler, or the cast throws.
                with((target as ConnectionCoordinator).callback as ConnectionHandler) {
                    deliverResult(ConnectionStatus(4))
                }
            }

            else -> {
                with(target as PreferenceWriter) {
                    // Locking values keeps the collection stable while it is joined. Each entry is
                    // followed by separator, so a and b with ";" are stored as "a;b;". commit
                    // writes synchronously.
                    synchronized(values) {
                        preferences.edit()
                            .putString(key, StringBuilder().run {
                                values.forEach {
                                    append(it)
                                    append(separator)
                                }
                                toString()
                            })
                            .commit()
                    }
                }
            }
        }
    }
}
