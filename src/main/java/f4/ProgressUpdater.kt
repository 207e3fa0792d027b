package f4

import android.content.Intent
import com.cyrelin.app.ui.authentication.AuthenticationActivity
import com.cyrelin.app.ui.authentication.completeprofile.CompleteProfileActivity
import com.cyrelin.app.ui.home.HomeActivity
import com.cyrelin.app.ui.splash.SplashActivity

/** The delayed steps that screens post: kind 2 routes the splash by the saved session. */
class ProgressUpdater(private val kind: Int, private val target: Any) : Runnable {

    override fun run() {
        when (kind) {
            2 -> (target as SplashActivity).apply {
                val prefs = mPreferenceUtils
                val user = prefs.getUser()
                val next = when {
                    (prefs.isLoggedIn() || prefs.isRegistrationComplete()) && user != null ->
                        if (user.isRegistrationComplete == 1) Intent(this, HomeActivity::class.java)
                        else Intent(this, CompleteProfileActivity::class.java)
                    else -> Intent(this, AuthenticationActivity::class.java)
                }
                startActivity(next)
                finish()
            }
        }
    }
}
