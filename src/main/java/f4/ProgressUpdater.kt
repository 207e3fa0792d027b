package f4

import android.content.Intent
import app.util.navigate
import com.cyrelin.app.R
import com.cyrelin.app.ui.authentication.AuthenticationActivity
import com.cyrelin.app.ui.authentication.completeprofile.CompleteProfileActivity
import com.cyrelin.app.ui.home.HomeActivity
import com.cyrelin.app.ui.home.pro.testing.CountDownForwardArgs
import com.cyrelin.app.ui.home.pro.testing.CountDownFragment
import com.cyrelin.app.ui.splash.SplashActivity

/** The delayed steps that screens post: kind 0 moves the finished 3-second countdown on to the exercise, kind 2 routes the splash by the saved session. */
class ProgressUpdater(private val kind: Int, private val target: Any) : Runnable {

    override fun run() {
        when (kind) {
            0 -> (target as CountDownFragment).apply {
                if (isAdded) navigate(R.id.action_countDownFragment_to_normalExerciseFragment, CountDownForwardArgs(this))
            }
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
