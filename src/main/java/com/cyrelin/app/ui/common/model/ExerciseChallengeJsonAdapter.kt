/*
 * Moshi adapter that turns a JSON object into an ExerciseChallenge and writes one back. fromJson
 * matches each key against a fixed options table, reads the value with one of three shared
 * adapters, and clears that field's bit in a 16-bit mask. The mask then picks the constructor: the
 * plain one when all 16 keys were seen, or else the Kotlin default-argument constructor, found by
 * reflection once and cached. toJson writes all 16 keys in the same fixed order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class ExerciseChallengeJsonAdapter(
	moshi: Moshi
) : JsonAdapter<ExerciseChallenge>() {

	/**
	 * The position of each name here is the index that selectName returns, so it must match both
	 * the when branch and the mask bit (index n clears bit 1 shl n); unmatched names give -1.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("challenge_matches",
			"hashtag_stories", "createdby", "createdon", "id", "instruction_image_url", "modifiedby",
			"modifiedon", "name", "rowstatus", "setup_instruction_default_url",
			"setup_instruction_video_url", "step_description", "type", "video_preview_url",
			"video_url")

	/**
	 * Cached default-argument constructor. Volatile makes the cached reference visible across
	 * threads; two threads may both look it up, and the later write just replaces it with the same
	 * constructor.
	 */
	@Volatile
	private var constructorRef: Constructor<ExerciseChallenge>? = null

	/**
	 * One adapter serves both challenge_matches and hashtag_stories; the trailing string only
	 * names the property in Moshi error messages.
	 */
	private val listOfChallengeAdapter: JsonAdapter<List<Challenge>?> =
			moshi.adapter(Types.newParameterizedType(List::class.java, Challenge::class.java),
			emptySet(), "challengeMatches")

	/**
	 * Shared by createdby, id and rowstatus; javaObjectType asks for java.lang.Integer so the
	 * value can be null.
	 */
	private val integerAdapter: JsonAdapter<Int?> =
			moshi.adapter(Int::class.javaObjectType, emptySet(), "createdby")

	/**
	 * Shared by all 11 string-typed properties.
	 */
	private val stringAdapter: JsonAdapter<String?> =
			moshi.adapter(String::class.java, emptySet(), "createdon")

	override fun fromJson(reader: JsonReader): ExerciseChallenge {
		// Starts as -1 (all bits set); bits 0 to 15 track which of the 16 keys were seen, and a
		// set bit means that parameter takes its default.
		var localConstructorMask = -1
		var challengeMatches: List<Challenge>? = null
		var hashTagStories: List<Challenge>? = null
		var createdby: Int? = null
		var createdon: String? = null
		var id: Int? = null
		var instructionImageUrl: String? = null
		var modifiedby: String? = null
		var modifiedon: String? = null
		var name: String? = null
		var rowstatus: Int? = null
		var setupInstructionDefaultUrl: String? = null
		var setupInstructionVideoUrl: String? = null
		var stepDescription: String? = null
		var type: String? = null
		var videoPreviewUrl: String? = null
		var videoUrl: String? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					challengeMatches = listOfChallengeAdapter.fromJson(reader)
					// The bit is cleared even when the JSON value is null, so an explicit null is
					// passed through rather than defaulted; a repeated key overwrites the earlier
					// value and leaves the bit cleared.
					localConstructorMask = localConstructorMask and (0x1).inv()
				}

				1 -> {
					hashTagStories = listOfChallengeAdapter.fromJson(reader)
					localConstructorMask = localConstructorMask and (0x2).inv()
				}

				2 -> {
					createdby = integerAdapter.fromJson(reader)
					localConstructorMask = localConstructorMask and (0x4).inv()
				}

				3 -> {
					createdon = stringAdapter.fromJson(reader)
					localConstructorMask = localConstructorMask and (0x8).inv()
				}

				4 -> {
					id = integerAdapter.fromJson(reader)
					localConstructorMask = localConstructorMask and (0x10).inv()
				}

				5 -> {
					instructionImageUrl = stringAdapter.fromJson(reader)
					localConstructorMask = localConstructorMask and (0x20).inv()
				}

				6 -> {
					modifiedby = stringAdapter.fromJson(reader)
					localConstructorMask = localConstructorMask and (0x40).inv()
				}

				7 -> {
					modifiedon = stringAdapter.fromJson(reader)
					localConstructorMask = localConstructorMask and (0x80).inv()
				}

				8 -> {
					name = stringAdapter.fromJson(reader)
					localConstructorMask = localConstructorMask and (0x100).inv()
				}

				9 -> {
					rowstatus = integerAdapter.fromJson(reader)
					localConstructorMask = localConstructorMask and (0x200).inv()
				}

				10 -> {
					setupInstructionDefaultUrl = stringAdapter.fromJson(reader)
					localConstructorMask = localConstructorMask and (0x400).inv()
				}

				11 -> {
					setupInstructionVideoUrl = stringAdapter.fromJson(reader)
					localConstructorMask = localConstructorMask and (0x800).inv()
				}

				12 -> {
					stepDescription = stringAdapter.fromJson(reader)
					localConstructorMask = localConstructorMask and (0x1000).inv()
				}

				13 -> {
					type = stringAdapter.fromJson(reader)
					localConstructorMask = localConstructorMask and (0x2000).inv()
				}

				14 -> {
					videoPreviewUrl = stringAdapter.fromJson(reader)
					localConstructorMask = localConstructorMask and (0x4000).inv()
				}

				15 -> {
					videoUrl = stringAdapter.fromJson(reader)
					localConstructorMask = localConstructorMask and (0x8000).inv()
				}

				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					// Skipping both the name and its value keeps the reader aligned on the next
					// key.
					reader.skipValue()
				}
			}
		}

		// With all 16 bits cleared, -1 becomes 0xffff0000; if, for example, only "id" appeared,
		// just bit 4 (0x10) is cleared, the mask is 0xffffffef, and the else branch runs.
		reader.endObject()
		// All 16 fields present: use the primary constructor directly
		return if (localConstructorMask == 0xffff0000.toInt()) {
			ExerciseChallenge(
					challengeMatches,
					hashTagStories,
					createdby,
					createdon,
					id,
					instructionImageUrl,
					modifiedby,
					modifiedon,
					name,
					rowstatus,
					setupInstructionDefaultUrl,
					setupInstructionVideoUrl,
					stepDescription,
					type,
					videoPreviewUrl,
					videoUrl
			)
		} else {
			// The Kotlin default-argument constructor takes the 16 parameters plus an int mask and
			// a DefaultConstructorMarker; it applies the default (null) for each parameter whose
			// mask bit is still set.
			val localConstructor: Constructor<ExerciseChallenge> = this.constructorRef ?:
			ExerciseChallenge::class.java.getDeclaredConstructor(
			List::class.java,
			List::class.java,
			Int::class.javaObjectType,
			String::class.java,
			Int::class.javaObjectType,
			String::class.java,
			String::class.java,
			String::class.java,
			String::class.java,
			Int::class.javaObjectType,
			String::class.java,
			String::class.java,
			String::class.java,
			String::class.java,
			String::class.java,
			String::class.java,
			Int::class.javaPrimitiveType,
			DefaultConstructorMarker::class.java
			).also {
				this.constructorRef = it
			}
			// The trailing null fills the DefaultConstructorMarker slot, which is always passed as
			// null.
			localConstructor.newInstance(
					challengeMatches,
					hashTagStories,
					createdby,
					createdon,
					id,
					instructionImageUrl,
					modifiedby,
					modifiedon,
					name,
					rowstatus,
					setupInstructionDefaultUrl,
					setupInstructionVideoUrl,
					stepDescription,
					type,
					videoPreviewUrl,
					videoUrl,
					localConstructorMask,
					null
			)
		}
	}

	override fun toJson(writer: JsonWriter, value: ExerciseChallenge?) {
		if (value == null) {
			// A null root value is rejected; callers that need null output must use the nullSafe()
			// wrapper of this adapter.
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		// Every property is written, null or not, and whether a null value actually appears in the
		// output is up to the writer's null settings.
		writer.beginObject()
		writer.name("challenge_matches")
		listOfChallengeAdapter.toJson(writer, value.challengeMatches)
		writer.name("hashtag_stories")
		listOfChallengeAdapter.toJson(writer, value.hashTagStories)
		writer.name("createdby")
		integerAdapter.toJson(writer, value.createdby)
		writer.name("createdon")
		stringAdapter.toJson(writer, value.createdon)
		writer.name("id")
		integerAdapter.toJson(writer, value.id)
		writer.name("instruction_image_url")
		stringAdapter.toJson(writer, value.instructionImageUrl)
		writer.name("modifiedby")
		stringAdapter.toJson(writer, value.modifiedby)
		writer.name("modifiedon")
		stringAdapter.toJson(writer, value.modifiedon)
		writer.name("name")
		stringAdapter.toJson(writer, value.name)
		writer.name("rowstatus")
		integerAdapter.toJson(writer, value.rowstatus)
		writer.name("setup_instruction_default_url")
		stringAdapter.toJson(writer, value.setupInstructionDefaultUrl)
		writer.name("setup_instruction_video_url")
		stringAdapter.toJson(writer, value.setupInstructionVideoUrl)
		writer.name("step_description")
		stringAdapter.toJson(writer, value.stepDescription)
		writer.name("type")
		stringAdapter.toJson(writer, value.type)
		writer.name("video_preview_url")
		stringAdapter.toJson(writer, value.videoPreviewUrl)
		writer.name("video_url")
		stringAdapter.toJson(writer, value.videoUrl)
		writer.endObject()
	}

	/**
	 * 52 is only the starting capacity of the StringBuilder; the result is the fixed text
	 * GeneratedJsonAdapter(ExerciseChallenge).
	 */
	override fun toString(): String = buildString(52) {
		append("GeneratedJsonAdapter(").append("ExerciseChallenge").append(')')
	}
}
