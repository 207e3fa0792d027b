/*
 * Resolves a PreferenceStore from the Koin container reachable through the given component
 * callbacks on every call.
 */
package app.util

import android.content.ComponentCallbacks
import app.preferences.PreferenceStore
import org.koin.android.ext.android.getKoin

class ApiPreferenceLazy(
    private val callbacks: ComponentCallbacks,
) : () -> PreferenceStore {
    override fun invoke(): PreferenceStore {
        return callbacks.getKoin().get<PreferenceStore>()
    }
}
