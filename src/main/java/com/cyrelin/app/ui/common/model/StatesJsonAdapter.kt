/*
 * Converts States to and from JSON with Moshi. fromJson matches keys by their position in options
 * and records in a bitmask which properties appeared. When all three are present it calls the
 * constructor directly. Otherwise it uses the Kotlin defaults constructor, found by reflection and
 * cached in constructorRef, so the absent properties take their declared defaults. toJson writes
 * every key in a fixed order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StatesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<States>() {
    /**
     * Volatile so a constructor cached by one thread is seen by others; a race only repeats the
     * reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<States>? = null

    /**
     * selectName returns the index in this list: 0 for country_id, 1 for id, 2 for state_name, -1
     * for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("country_id",
            "id",
            "state_name")

    private val countryIdAdapter: JsonAdapter<Int?> =
        moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "countryId")

    private val stateNameAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "stateName")

    override fun toString(): String = "GeneratedJsonAdapter(States)"

    override fun fromJson(reader: JsonReader): States {
        var countryId: Int? = null
        var id: Int? = null
        var stateName: String? = null
        // Each bit is cleared once its property was read; -8 means all three were present
		var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
        	when (reader.selectName(options)) {
        	0 -> {
        		countryId = countryIdAdapter.fromJson(reader)
		        mask0 = mask0 and 1.inv()
        	}
        	1 -> {
        		// id is also a nullable Int, so it reuses the country id adapter.
        		id = countryIdAdapter.fromJson(reader)
		        mask0 = mask0 and 2.inv()
        	}
        	2 -> {
        		stateName = stateNameAdapter.fromJson(reader)
		        mask0 = mask0 and 4.inv()
        	}
            -1 -> {
                // Unknown keys and their values are skipped, not rejected.
                reader.skipName()
                reader.skipValue()
            }
        }
        }
        reader.endObject()

        // Clearing bits 1, 2 and 4 from -1 leaves binary ...11111000, which is -8; with state_name
        // absent the mask stays -4, and its set bit 4 tells the defaults constructor to use the
        // default name.
        if(mask0 == -8){
            return States(
                countryId = countryId,
                id = id,
                stateName = stateName
            )
        } else {
            val localConstructor: Constructor<States> = this.constructorRef
                ?: States::class.java.getDeclaredConstructor(Int::class.javaObjectType, Int::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // The mask marks which arguments to replace with defaults; the trailing null fills the
            // marker parameter.
            return localConstructor.newInstance(countryId, id, stateName, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: States?) {
        if (value_ == null) {
            // Null is not written here; callers must wrap the adapter with nullSafe to allow it.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("country_id")
        countryIdAdapter.toJson(writer, value_.countryId)
        writer.name("id")
        countryIdAdapter.toJson(writer, value_.id)
        writer.name("state_name")
        stateNameAdapter.toJson(writer, value_.stateName)
        writer.endObject()
    }
}
