package com.cyrelin.app.ui.common.model

import android.os.Parcelable
import com.cyrelin.app.data.remote.ApiManager
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/** One exercise of a training session or program (sets, reps, durations, scores and the user's progress on it). */
@Parcelize
@JsonClass(generateAdapter = true)
data class AlvoZo(
    @Json(name = "description") var description: String? = null,
    @Json(name = "distance") var distance: String? = null,
    @Json(name = "duration") var duration: Int? = null,
    @Json(name = "exercise_id") var exerciseId: Int? = null,
    @Json(name = "user_score") var userScore: Int? = null,
    @Json(name = "exercise_image_url") var exerciseImageUrl: String? = null,
    @Json(name = "id") var id: Int? = null,
    @Json(name = "user_program_exe_id") var userProgramExeId: Int? = null,
    @Json(name = "user_program_id") var userProgramId: Int? = null,
    @Json(name = "rest") var rest: Int? = null,
    @Json(name = "is_complete") var isComplete: Int? = null,
    @Json(name = "is_unlock") var isUnlock: Int? = null,
    @Json(name = "max_score") @ApiManager.StringToInt var maxScore: Int? = null,
    @Json(name = "name") var name: String? = null,
    @Json(name = "reps") var reps: String? = null,
    @Json(name = "seq_no") var seqNo: Int? = null,
    @Json(name = "sets") var sets: String? = null,
    @Json(name = "skill_name") var skillName: String? = null,
    @Json(name = "subtitle") var subtitle: String? = null,
    @Json(name = "time") var time: String? = null,
    @Json(name = "video_audio_url") var videoAudioUrl: String? = null,
    @Json(name = "video_url") var videoUrl: String? = null,
    @Json(name = "weight") var weight: String? = null,
    @Json(name = "average") var average: String? = null,
    @Json(name = "effort_id") var effortId: Int? = null,
    @Json(name = "effort_title") var effortTitle: String? = null,
    @Json(name = "exe_img_url") var exeImgUrl: String? = null,
    @Json(name = "user_distance") var userDistance: String? = null,
    @Json(name = "user_time") var userTime: String? = null,
    @Json(name = "user_weight") var userWeight: String? = null,
    @Json(name = "workout_sumry_date") var workoutSumryDate: String? = null,
    @Json(name = "complete_date") var completeDate: String? = null
) : Parcelable
