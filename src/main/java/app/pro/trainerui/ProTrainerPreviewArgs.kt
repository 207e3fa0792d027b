/*
 * Function object that fills a Bundle with the fragment's featured session and copies its
 * pro-access flag from its arguments; requireArguments throws if the fragment has no arguments.
 */
package app.pro.trainerui

import android.os.Bundle
import com.cyrelin.app.ui.home.pro.session.trainer.ProTrainerPreviewFragment

class ProTrainerPreviewArgs(private val fragment: ProTrainerPreviewFragment) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        bundle.putParcelable("INTENT_EXTRA_FEATURED_SESSIONS", fragment.featuredSession)
        bundle.putBoolean("INTENT_EXTRA_IS_PRO_ACCESS_LEVEL", fragment.requireArguments().getBoolean("INTENT_EXTRA_IS_PRO_ACCESS_LEVEL"))
    }
}
