package app.profile

import app.preferences.PreferenceStore
import app.ui.base.BaseFragment

/** What the profile screens read of the session (kept in [PreferenceStore]): the signed-in user and whether the intro was seen. */
class ProfileSession(private val store: PreferenceStore) {
    fun currentUserId(): Int = store.getUserId()

    fun isIntroHidden(): Boolean = store.isIntroShown()

    fun hideIntro() = store.markIntroShown()
}

fun BaseFragment.session() = ProfileSession(userSession)
