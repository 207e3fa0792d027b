/*
 * Reads and writes JoinedUser as a JSON object with "image" and "name", both through one nullable
 * string adapter. fromJson clears a mask bit for each key it reads. Only when both keys appeared
 * does it call the constructor directly; otherwise it hands the mask to the reflected
 * default-arguments constructor, cached in constructorRef, so absent keys become "".
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class JoinedUserJsonAdapter(
	moshi: Moshi
) : JsonAdapter<JoinedUser>() {
	private val options: JsonReader.Options = JsonReader.Options.of("image", "name")

	private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
			emptySet(), "image")

	@Volatile
	private var constructorRef: Constructor<JoinedUser>? = null

	/**
	 * A null JoinedUser throws here; calling nullSafe() on the adapter is needed to write one.
	 */
	override fun toJson(writer: JsonWriter, value: JoinedUser?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("image")
		nullableStringAdapter.toJson(writer, value.image)
		writer.name("name")
		nullableStringAdapter.toJson(writer, value.name)
		writer.endObject()
	}

	override fun fromJson(reader: JsonReader): JoinedUser {
		var image: String? = null
		var name: String? = null
		// A cleared bit marks a property that was present in the JSON
		var mask0 = -1
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}
				0 -> {
					// A JSON null is kept as null rather than replaced by "".
					image = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 1.inv()
				}
				1 -> {
					name = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 2.inv()
				}
			}
		}
		reader.endObject()
		// -4 means bits 0 and 1 are cleared. For {"image":null}, mask0 becomes -2, so name gets
		// its "" default and image stays null.
		return if (mask0 == -4) {
			JoinedUser(
					image = image,
					name = name
			)
		} else {
			val localConstructor: Constructor<JoinedUser> =
					this.constructorRef ?: JoinedUser::class.java.getDeclaredConstructor(String::class.java,
							String::class.java, java.lang.Integer.TYPE,
							Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
			localConstructor.newInstance(
					image, 
					name, 
					mask0, 
					/*DefaultConstructorMarker*/null)
		}
	}

	override fun toString(): String = buildString(38) {
		append("GeneratedJsonAdapter(").append("JoinedUser").append(')')
	}
}
