/*
 * Serializes Intensity as a JSON object with "name", "image" and "id", and reads it back in any
 * key order, ignoring unknown keys. A bitmask records which of the three keys were read. When all
 * three were, the plain constructor is used; otherwise the cached default-arguments constructor
 * applies Intensity's defaults to the missing ones.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IntensityJsonAdapter(
	moshi: Moshi
) : JsonAdapter<Intensity>() {
	private val options: JsonReader.Options = JsonReader.Options.of("name", "image", "id")

	private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
			"name")

	private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
			emptySet(), "id")

	/**
	 * Filled on the first read that lacks a key, then reused.
	 */
	@Volatile
	private var constructorRef: Constructor<Intensity>? = null

	override fun toJson(writer: JsonWriter, value: Intensity?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("name")
		stringAdapter.toJson(writer, value.name)
		writer.name("image")
		stringAdapter.toJson(writer, value.image)
		writer.name("id")
		intAdapter.toJson(writer, value.id)
		writer.endObject()
	}

	override fun fromJson(reader: JsonReader): Intensity {
		var name: String? = null
		var image: String? = null
		var id: Int? = null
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
					// An explicit null yields a null name, not the "" default.
					name = stringAdapter.fromJson(reader)
					mask0 = mask0 and 1.inv()
				}
				1 -> {
					image = stringAdapter.fromJson(reader)
					mask0 = mask0 and 2.inv()
				}
				2 -> {
					id = intAdapter.fromJson(reader)
					mask0 = mask0 and 4.inv()
				}
			}
		}
		reader.endObject()
		// -8 means bits 0 to 2 are all cleared. For {"name":"a"} only bit 0 clears, so mask0 is
		// -2, and image and id fall back to "" and 0.
		return if (mask0 == -8) {
			Intensity(
					name = name, 
					image = image, 
					id = id
			)
		} else {
			val localConstructor: Constructor<Intensity> =
					this.constructorRef ?: Intensity::class.java.getDeclaredConstructor(String::class.java,
							String::class.java, Int::class.javaObjectType, java.lang.Integer.TYPE,
							Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
			localConstructor.newInstance(
					name, 
					image, 
					id, 
					mask0, 
					/*DefaultConstructorMarker*/null)
		}
	}

	/**
	 * 34 is only the builder's starting capacity.
	 */
	override fun toString(): String = buildString(34) {
		append("GeneratedJsonAdapter(").append("Intensity").append(')')
	}
}
