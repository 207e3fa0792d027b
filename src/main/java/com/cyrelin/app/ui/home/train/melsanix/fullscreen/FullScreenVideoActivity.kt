package com.cyrelin.app.ui.home.train.melsanix.fullscreen

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import app.ui.base.BaseActivity
import com.cyrelin.app.R
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.util.Util
import app.melsanix.MelsaNixViewModel
import app.fullscreen.playback.BackPressOnResultLambda
import app.fullscreen.playback.TimerStartLambda
import player.PlayerManager
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.util.observe

class FullScreenVideoActivity : BaseActivity(R.layout.activity_full_screen_video) {
    private lateinit var playerManager: PlayerManager
    internal val viewModel: MelsaNixViewModel by lazy { getViewModel<MelsaNixViewModel>() }

    override fun onBackPressed() {
        val data = Intent()
            .putExtra("INTENT_EXTRA_VIDEO_DURATION", playerManager.getDuration())
            .putExtra("INTENT_EXTRA_TIMER_DURATION", viewModel.videoDuration)
        setResult(RESULT_OK, data)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(savedInstanceState)

        playerManager = PlayerManager(this, savedInstanceState)
        val playerView = findViewById<PlayerView>(R.id.playerView)
        playerManager.attachPlayerView(playerView)

        intent?.getLongExtra("INTENT_EXTRA_TIMER_DURATION", 1000L)?.let {
            viewModel.videoDuration = it
        }

        intent?.getStringExtra("INTENT_EXTRA_VIDEO_URL")?.let {
            playerManager.setVideoUrl(it)
        }

        intent?.getBooleanExtra("INTENT_EXTRA_VIDEO_CONTROL", false)?.let {
            findViewById<PlayerView>(R.id.playerView).setUseController(it)
        }

        playerManager.setStartPosition(
            intent?.getLongExtra(
                "INTENT_EXTRA_VIDEO_DURATION",
                UNSET_VALUE.toLong()
            )
        )

        playerManager.setListener(TimerStartLambda(this))

        observe(viewModel.playerCountdownLiveData, BackPressOnResultLambda(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        playerManager.release()
        viewModel.countDownTimer?.cancel()
    }

    override fun onPause() {
        playerManager.pause()
        if (Util.SDK_INT <= 23 && viewModel.isCompleted) {
            viewModel.countDownTimer?.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        if (Util.SDK_INT <= 23 && viewModel.isCompleted) {
            playerManager.resume()
            viewModel.countDownTimer?.resume()
        }
        super.onResume()
    }

    override fun onStart() {
        if (Util.SDK_INT > 23 && viewModel.isCompleted) {
            playerManager.start()
            viewModel.countDownTimer?.resume()
        }
        super.onStart()
    }

    override fun onStop() {
        playerManager.stop()
        if (Util.SDK_INT > 23 && viewModel.isCompleted) {
            viewModel.countDownTimer?.pause()
        }
        super.onStop()
    }

    companion object {
        const val UNSET_VALUE = 0
    }

}
