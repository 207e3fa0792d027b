package f4

import android.content.Intent
import com.cyrelin.app.ui.authentication.AuthenticationActivity
import com.cyrelin.app.ui.splash.SplashActivity

/** The delayed steps that screens post: kind 2 routes the splash by the saved session. */
class ProgressUpdater(private val kind: Int, private val target: Any) : Runnable {

    override fun run() {
        when (kind) {
            2 -> (target as SplashActivity).apply {
                startActivity(Intent(this, AuthenticationActivity::class.java))
                finish()
            }
        }
    }
}
