/*
 * Shows a countdown in timerTextView as soon as the view is created, writing each tick's remaining
 * time through formatTime and, when it finishes, running a ProgressUpdater built with 0 and this
 * fragment on the UI thread. The timer follows the lifecycle: it is paused in onPause, resumed in
 * onResume only if it reports paused, and cancelled when the view is destroyed.
 */
package com.cyrelin.app.ui.home.pro.testing

import android.os.Bundle
import android.view.View
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import app.util.formatTime
import kotlinx.android.synthetic.main.fragment_count_down.*
import f4.ProgressUpdater
import app.player2.CountDownTimer

class CountDownFragment: BaseFragment(R.layout.fragment_count_down) {

    private var countDownTimer: CountDownTimer? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        countDownTimer = object: CountDownTimer(3000){
            override fun onTick(millis: Long) {
                val test = timerTextView
                test.text = millis.formatTime().trim().toString()

            }

            override fun onFinish() {
                requireActivity().runOnUiThread(  ProgressUpdater(0, this@CountDownFragment))
            }
        }
        countDownTimer?.start()

    }

    override fun onResume() {
        super.onResume()
        // The paused check means resume is only called on a timer that onPause has paused.
        if (countDownTimer?.paused == true) countDownTimer?.resume()
    }

    override fun onPause() {
        super.onPause()
        countDownTimer?.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        countDownTimer?.cancel()
    }
}
