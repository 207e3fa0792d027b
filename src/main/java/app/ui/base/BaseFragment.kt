package app.ui.base

import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import app.preferences.PreferenceStore
import org.koin.android.ext.android.inject

abstract class BaseFragment(@LayoutRes contentLayoutId: Int) : Fragment(contentLayoutId), View.OnClickListener {

    /** The saved session (signed-in user, plans). */
    val userSession: PreferenceStore by inject()

    private val subscriberRegistration = SubscriberRegistration(this, BaseFragment::class.java)

    override fun onStart() {
        super.onStart()
        subscriberRegistration.onStart()
    }

    override fun onStop() {
        subscriberRegistration.onStop()
        super.onStop()
    }

    /** Drops views a subclass keeps by id. */
    open fun clearViewCache() {}

    /** The screen's view with [id]; null when the screen has no view (its handlers look views up through it). */
    open fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    override fun onClick(v: View?) {}

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
