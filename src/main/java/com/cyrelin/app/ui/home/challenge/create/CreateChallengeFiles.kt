package com.cyrelin.app.ui.home.challenge.create

import android.os.Environment
import com.cyrelin.app.ui.common.model.ChallengeUser
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// The names the create-challenge screen reads on a user, onto the model's own fields.
val ChallengeUser.profileImage get() = image
val ChallengeUser.position get() = positionName

/** An empty file in the app's movies folder for the camera to record into. */
fun CreateChallengeFragment.createVideoFile(): File = File.createTempFile(
    "VID_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date()) + "_", ".mp4",
    requireContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES)
)
