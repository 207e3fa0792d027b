package app.profile

import android.content.Context
import app.preferences.PreferenceStore
import app.ui.base.BaseFragment

/** What the profile screens read of the session: the signed-in user and whether the profile intro was seen. */
class ProfileSession(private val store: PreferenceStore, context: Context) {
    private val prefs = context.getSharedPreferences("footy_profile", Context.MODE_PRIVATE)

    fun currentUserId(): Int = store.getUserId()

    fun isIntroHidden(): Boolean = prefs.getBoolean(KEY_INTRO_HIDDEN, false)

    fun hideIntro() = prefs.edit().putBoolean(KEY_INTRO_HIDDEN, true).apply()

    private companion object {
        const val KEY_INTRO_HIDDEN = "profile_intro_hidden"
    }
}

fun BaseFragment.session() = ProfileSession(userSession, requireContext())
