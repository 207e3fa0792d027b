/*
 * Shows the splash layout and, two seconds after each resume, posts a ProgressUpdater made with
 * the argument 2 and this activity to a Handler on the main thread.
 */
package com.cyrelin.app.ui.splash

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import app.ui.base.BaseActivity
import com.cyrelin.app.R
import org.koin.android.ext.android.inject
import app.preferences.PreferenceStore
import f4.ProgressUpdater

@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseActivity(R.layout.activity_splash) {
    val mPreferenceUtils: PreferenceStore by inject()

    private val mHandler = Handler()
    private val mRunnable = ProgressUpdater(2, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    public override fun onPause() {
        super.onPause()
        // Cancelling here means each resume restarts the full two-second wait instead of a stale
        // run firing while paused.
        mHandler.removeCallbacks(mRunnable)
    }

    public override fun onResume() {
        super.onResume()
        mHandler.postDelayed(mRunnable, 2000)
    }

    companion object{
        val DEFAULT_VALUE = 0
    }

}
