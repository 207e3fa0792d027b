/*
 * A (Bundle) -> Unit that ignores its bundle and does nothing.
 */
package app.util

import android.os.Bundle

object BundleEmptyActionThree : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {}
}
