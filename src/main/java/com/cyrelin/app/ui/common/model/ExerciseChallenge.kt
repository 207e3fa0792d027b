/*
 * Data class for one exercise challenge record, mapped from snake_case JSON keys to camelCase
 * properties through Moshi's Json annotations. Every one of the 16 properties is nullable and
 * defaults to null, so any subset of keys can be absent. Parcelize lets Android carry the record
 * in a Bundle, and JsonClass with generateAdapter makes Moshi use the generated
 * ExerciseChallengeJsonAdapter instead of reflection.
 */
package com.cyrelin.app.ui.common.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class ExerciseChallenge(
	@Json(name = "challenge_matches")
	var challengeMatches: List<Challenge>? = null,

	@Json(name = "hashtag_stories")
	var hashTagStories: List<Challenge>? = null,

	@Json(name = "createdby")
	var createdby: Int? = null,

	@Json(name = "createdon")
	var createdon: String? = null,

	@Json(name = "id")
	var id: Int? = null,

	@Json(name = "instruction_image_url")
	var instructionImageUrl: String? = null,

	@Json(name = "modifiedby")
	var modifiedby: String? = null,

	@Json(name = "modifiedon")
	var modifiedon: String? = null,

	@Json(name = "name")
	var name: String? = null,

	@Json(name = "rowstatus")
	var rowstatus: Int? = null,

	@Json(name = "setup_instruction_default_url")
	var setupInstructionDefaultUrl: String? = null,

	@Json(name = "setup_instruction_video_url")
	var setupInstructionVideoUrl: String? = null,

    @Json(name = "step_description")
	var stepDescription: String? = null,

	@Json(name = "type")
	var type: String? = null,

	@Json(name = "video_preview_url")
	var videoPreviewUrl: String? = null,

	@Json(name = "video_url")
	var videoUrl: String? = null
): Parcelable
