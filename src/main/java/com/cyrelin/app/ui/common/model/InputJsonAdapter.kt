/*
 * Maps Input to and from a flat JSON object with sixteen fields, reading strings and integers
 * through two shared nullable Moshi adapters. toJson writes every field in a fixed order. fromJson
 * accepts keys in any order, skips unknown ones and tracks in one bitmask which of the sixteen
 * appeared. When all appeared it calls the constructor with named arguments. Otherwise it passes
 * the mask to the Kotlin default-arguments constructor, found by reflection once and cached, so
 * each absent field takes its declared default.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InputJsonAdapter(
	moshi: Moshi
) : JsonAdapter<Input>() {
	/**
	 * A name's index here is the selectName result handled in fromJson, and bit 1 shl index is the
	 * mask bit cleared for it, so reordering this list means renumbering both.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("attendance", "createdby",
			"createdon", "id", "min", "modifiedby", "modifiedon", "notes", "coach_notes",
			"performance", "player_id", "rowstatus", "team_event_id", "team_event_repeat_id",
			"team_id", "workrate")

	/**
	 * Nullable, so an explicit JSON null is stored as null; this one adapter serves all six String
	 * fields.
	 */
	private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
			"attendance")

	/**
	 * Boxed Integer type, so a JSON null maps to a null Int; reused for all ten integer fields.
	 */
	private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
			"createdby")

	@Volatile
	private var constructorRef: Constructor<Input>? = null

	/**
	 * Throws for a null Input; every property is written, and whether null ones appear as JSON
	 * null depends on the writer's serializeNulls setting.
	 */
	override fun toJson(writer: JsonWriter, value: Input?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("attendance")
		stringAdapter.toJson(writer, value.attendance)
		writer.name("createdby")
		intAdapter.toJson(writer, value.createdBy)
		writer.name("createdon")
		stringAdapter.toJson(writer, value.createdOn)
		writer.name("id")
		intAdapter.toJson(writer, value.id)
		writer.name("min")
		intAdapter.toJson(writer, value.min)
		writer.name("modifiedby")
		stringAdapter.toJson(writer, value.modifiedBy)
		writer.name("modifiedon")
		stringAdapter.toJson(writer, value.modifiedOn)
		writer.name("notes")
		stringAdapter.toJson(writer, value.notes)
		writer.name("coach_notes")
		stringAdapter.toJson(writer, value.coachNotes)
		writer.name("performance")
		intAdapter.toJson(writer, value.performance)
		writer.name("player_id")
		intAdapter.toJson(writer, value.playerId)
		writer.name("rowstatus")
		intAdapter.toJson(writer, value.rowStatus)
		writer.name("team_event_id")
		intAdapter.toJson(writer, value.teamEventId)
		writer.name("team_event_repeat_id")
		intAdapter.toJson(writer, value.teamEventRepeatId)
		writer.name("team_id")
		intAdapter.toJson(writer, value.teamId)
		writer.name("workrate")
		intAdapter.toJson(writer, value.workrate)
		writer.endObject()
	}

	override fun fromJson(reader: JsonReader): Input {
		var attendance: String? = null
		var createdBy: Int? = null
		var createdOn: String? = null
		var id: Int? = null
		var min: Int? = null
		var modifiedBy: String? = null
		var modifiedOn: String? = null
		var notes: String? = null
		var coachNotes: String? = null
		var performance: Int? = null
		var playerId: Int? = null
		var rowStatus: Int? = null
		var teamEventId: Int? = null
		var teamEventRepeatId: Int? = null
		var teamId: Int? = null
		var workrate: Int? = null
		// A cleared bit marks a property that was present in the JSON
		var mask0 = -1
		reader.beginObject()
		while (reader.hasNext()) {
			// -1 means the name is not in options, so both the name and its value are skipped.
			when (reader.selectName(options)) {
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}
				0 -> {
					// A JSON null is taken as is and still clears the bit, so the default is not
					// used for that field.
					attendance = stringAdapter.fromJson(reader)
					mask0 = mask0 and 1.inv()
				}
				1 -> {
					createdBy = intAdapter.fromJson(reader)
					mask0 = mask0 and 2.inv()
				}
				2 -> {
					createdOn = stringAdapter.fromJson(reader)
					mask0 = mask0 and 4.inv()
				}
				3 -> {
					id = intAdapter.fromJson(reader)
					mask0 = mask0 and 8.inv()
				}
				4 -> {
					min = intAdapter.fromJson(reader)
					mask0 = mask0 and 16.inv()
				}
				5 -> {
					modifiedBy = stringAdapter.fromJson(reader)
					mask0 = mask0 and 32.inv()
				}
				6 -> {
					modifiedOn = stringAdapter.fromJson(reader)
					mask0 = mask0 and 64.inv()
				}
				7 -> {
					notes = stringAdapter.fromJson(reader)
					mask0 = mask0 and 128.inv()
				}
				8 -> {
					coachNotes = stringAdapter.fromJson(reader)
					mask0 = mask0 and 256.inv()
				}
				9 -> {
					performance = intAdapter.fromJson(reader)
					mask0 = mask0 and 512.inv()
				}
				10 -> {
					playerId = intAdapter.fromJson(reader)
					mask0 = mask0 and 1024.inv()
				}
				11 -> {
					rowStatus = intAdapter.fromJson(reader)
					mask0 = mask0 and 2048.inv()
				}
				12 -> {
					teamEventId = intAdapter.fromJson(reader)
					mask0 = mask0 and 4096.inv()
				}
				13 -> {
					teamEventRepeatId = intAdapter.fromJson(reader)
					mask0 = mask0 and 8192.inv()
				}
				14 -> {
					teamId = intAdapter.fromJson(reader)
					mask0 = mask0 and 16384.inv()
				}
				15 -> {
					workrate = intAdapter.fromJson(reader)
					mask0 = mask0 and 32768.inv()
				}
			}
		}
		reader.endObject()
		// -65536 is 0xFFFF0000, with all sixteen low bits cleared, so every field was present. For
		// example, if only "id" and "min" arrive, mask0 is -1 and ~8 and ~16 = -25, and the else
		// branch runs.
		return if (mask0 == -65536) {
			Input(
					attendance = attendance,
					createdBy = createdBy,
					createdOn = createdOn,
					id = id,
					min = min,
					modifiedBy = modifiedBy,
					modifiedOn = modifiedOn,
					notes = notes,
					coachNotes = coachNotes,
					performance = performance,
					playerId = playerId,
					rowStatus = rowStatus,
					teamEventId = teamEventId,
					teamEventRepeatId = teamEventRepeatId,
					teamId = teamId,
					workrate = workrate
			)
		} else {
			// The parameter types must match the default-arguments constructor exactly: the
			// sixteen properties, then an int mask, then the DefaultConstructorMarker. A set bit
			// in the mask tells it to use that parameter's default.
			val localConstructor: Constructor<Input> = this.constructorRef ?: Input::class.java.getDeclaredConstructor(String::class.java, Int::class.javaObjectType, String::class.java, Int::class.javaObjectType, Int::class.javaObjectType, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, java.lang.Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
				this.constructorRef = it
			}
			localConstructor.newInstance(
					attendance, 
					createdBy, 
					createdOn, 
					id, 
					min, 
					modifiedBy, 
					modifiedOn, 
					notes, 
					coachNotes, 
					performance, 
					playerId, 
					rowStatus, 
					teamEventId, 
					teamEventRepeatId, 
					teamId, 
					workrate, 
					mask0, 
					/*DefaultConstructorMarker*/null)
		}
	}

	/**
	 * 37 is only the builder's starting capacity.
	 */
	override fun toString(): String = buildString(37) {
		append("GeneratedJsonAdapter(").append("Input").append(')')
	}
}
