/*
 * A (Bundle) -> Unit that ignores its bundle and does nothing.
 */
package app.util

import android.os.Bundle

object BundleEmptyActionOne : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {}
}
