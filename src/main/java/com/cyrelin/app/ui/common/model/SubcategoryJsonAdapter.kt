/*
 * Converts Subcategory to and from JSON with Moshi, following the same scheme as the States
 * adapter. id and name are non-null, so an explicit JSON null for either fails at once, while an
 * absent key leaves its bit set and the defaults constructor supplies 0 or an empty string. rating
 * stays nullable and accepts null. The reflected constructor is cached in constructorRef after the
 * first partial object.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SubcategoryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Subcategory>() {
    @Volatile
    private var constructorRef: Constructor<Subcategory>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "name",
            "rating")

    private val idAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet(), "id")

    private val nameAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "name")

    private val ratingAdapter: JsonAdapter<Int?> =
        moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "rating")

    override fun toString(): String = "GeneratedJsonAdapter(Subcategory)"

    override fun fromJson(reader: JsonReader): Subcategory {
        // The initial 0 is only a placeholder; when the key is absent the defaults constructor
        // ignores it because bit 1 stays set.
        var id: Int? = 0
        var name: String? = null
        var rating: Int? = null
        // Each bit is cleared once its property was read; -8 means all three were present
	    var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
        	when (reader.selectName(options)) {
        	0 -> {
        		// An explicit null raises an error naming the property and the reader path; only a
        		// missing key falls back to the default.
        		id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
		        mask0 = mask0 and 1.inv()
        	}
        	1 -> {
        		name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
		        mask0 = mask0 and 2.inv()
        	}
        	2 -> {
        		rating = ratingAdapter.fromJson(reader)
		        mask0 = mask0 and 4.inv()
        	}
            -1 -> {
                reader.skipName()
                reader.skipValue()
            }
        }
        }
        reader.endObject()

        // name cannot be null here, because bit 2 is cleared only after a non-null name was read.
        if(mask0 == -8){
            return Subcategory(
                id = id?: 0,
                name = name!!,
                rating = rating
            )
        } else {
            // Parameter types must match the declaration exactly: primitive int, String, boxed
            // Integer, then the int mask and the marker.
            val localConstructor: Constructor<Subcategory> = this.constructorRef
                ?: Subcategory::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // Example: {"id":5} gives mask -1 and not 1 = -2, so bits 2 and 4 stay set and name
            // and rating become "" and null.
            return localConstructor.newInstance(id, name, rating, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Subcategory?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)
        writer.name("rating")
        ratingAdapter.toJson(writer, value_.rating)
        writer.endObject()
    }
}
