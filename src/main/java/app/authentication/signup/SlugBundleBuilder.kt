package app.authentication.signup

import android.os.Bundle
import android.view.View

/**
 * [SlugBundleBuilder] is a function literal that takes [Bundle] as argument
 * [View] The view whose tag holds the slug
 * It will add a string which represents slug in bundle
 */
class SlugBundleBuilder(private val view: View) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        val slug = view.tag
        bundle.putString("INTENT_EXTRA_SLUG", slug as? String)
    }
}
