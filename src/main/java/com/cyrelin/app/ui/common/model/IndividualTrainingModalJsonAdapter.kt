/*
 * Converts IndividualTrainingModal to and from a JSON object whose only key is
 * "individual_sections". The list itself is handled by a Moshi adapter for
 * List<IndividualTraining>. fromJson records in a bitmask whether the key appeared. If it did, the
 * constructor is called directly; otherwise the Kotlin default-arguments constructor is looked up
 * once, reused, and fills the list with the class default.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IndividualTrainingModalJsonAdapter(
	moshi: Moshi
) : JsonAdapter<IndividualTrainingModal>() {
	/**
	 * A name's position in this list is the index selectName returns, so 0 below means
	 * "individual_sections".
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("individual_sections")

	private val listAdapter: JsonAdapter<List<IndividualTraining>> = moshi.adapter(Types.newParameterizedType(List::class.java,
			IndividualTraining::class.java), emptySet(), "individual_sections")

	/**
	 * Cached after the first reflective lookup; volatile so that a constructor stored by one
	 * thread is visible to the others.
	 */
	@Volatile
	private var constructorRef: Constructor<IndividualTrainingModal>? = null

	override fun toJson(writer: JsonWriter, value: IndividualTrainingModal?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("individual_sections")
		listAdapter.toJson(writer, value.individualSections)
		writer.endObject()
	}

	override fun fromJson(reader: JsonReader): IndividualTrainingModal
	{
		var individualSections: List<IndividualTraining>? = null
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
					// A JSON null here fails through unexpectedNull instead of falling back to the
					// default list.
					individualSections = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("individual_sections", "individual_sections", reader)
					mask0 = mask0 and 1.inv()
				}
			}
		}
		reader.endObject()
		// -2 has only bit 0 cleared, which means the key was read.
		return if (mask0 == -2) {
			IndividualTrainingModal(
					individualSections = individualSections as List<IndividualTraining>
			)
		} else {
			val localConstructor: Constructor<IndividualTrainingModal> =
					this.constructorRef ?: IndividualTrainingModal::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
			localConstructor.newInstance(
					individualSections,
					mask0, 
					/*DefaultConstructorMarker*/null)
		}
	}

	override fun toString(): String = buildString(47) {
		append("GeneratedJsonAdapter(").append("IndividualTrainingModal").append(')')
	}
}
