/*
 * Writes a title and an info string into a Bundle under fixed keys when it is invoked as a
 * function.
 */
package navargs

import android.os.Bundle

class TitleInfoBundleWriter(private val title: String, private val info: String) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString("INTENT_EXTRA_TITLE", title)
        bundle.putString("INTENT_EXTRA_INFO", info)
    }

}
