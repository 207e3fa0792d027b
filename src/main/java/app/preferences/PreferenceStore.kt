package app.preferences

import android.content.Context
import com.cyrelin.app.ui.common.model.Plan
import com.cyrelin.app.ui.common.model.User
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/** The app's saved session: the logged-in user, token, plans and flags, on SharedPreferences. */
class PreferenceStore(context: Context, moshi: Moshi) {
    private val prefs = context.getSharedPreferences("footy_preferences", Context.MODE_PRIVATE)
    private val userAdapter = moshi.adapter(User::class.java)
    private val plansAdapter = moshi.adapter<List<Plan>>(Types.newParameterizedType(List::class.java, Plan::class.java))

    fun getUser(): User? = prefs.getString(KEY_USER, null)?.let { userAdapter.fromJson(it) }

    fun saveUser(user: User) = prefs.edit().putString(KEY_USER, userAdapter.toJson(user)).apply()

    fun getUserId(): Int = prefs.getInt(KEY_USER_ID, 0)

    fun saveUserId(userId: Int) = prefs.edit().putInt(KEY_USER_ID, userId).apply()

    fun getToken(): String? = prefs.getString(KEY_TOKEN, null)

    fun saveToken(token: String?) = prefs.edit().putString(KEY_TOKEN, token).apply()

    fun getPlans(): List<Plan>? = prefs.getString(KEY_PLANS, null)?.let { plansAdapter.fromJson(it) }

    fun savePlans(plans: List<Plan>?) = prefs.edit().putString(KEY_PLANS, plans?.let { plansAdapter.toJson(it) }).apply()

    fun isLoggedIn(): Boolean = prefs.getBoolean(KEY_LOGGED_IN, false)

    fun setLoggedIn(loggedIn: Boolean) = prefs.edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply()

    fun isRegistrationComplete(): Boolean = prefs.getBoolean(KEY_REGISTRATION_COMPLETE, false)

    fun setRegistrationComplete(complete: Boolean) = prefs.edit().putBoolean(KEY_REGISTRATION_COMPLETE, complete).apply()

    fun clear() = prefs.edit().clear().apply()

    /** The intro (home's, the profile's) was seen and closed; [clear] at log-out shows it again. */
    fun markIntroShown() = prefs.edit().putBoolean(KEY_INTRO_SHOWN, true).apply()

    fun isIntroShown(): Boolean = prefs.getBoolean(KEY_INTRO_SHOWN, false)

    private companion object {
        const val KEY_USER = "user"
        const val KEY_USER_ID = "user_id"
        const val KEY_TOKEN = "token"
        const val KEY_PLANS = "plans"
        const val KEY_LOGGED_IN = "logged_in"
        const val KEY_REGISTRATION_COMPLETE = "registration_complete"
        const val KEY_INTRO_SHOWN = "intro_shown"
    }
}
