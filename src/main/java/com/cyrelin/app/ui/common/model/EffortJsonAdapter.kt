/*
 * Converts between Effort and JSON objects. One nullable Int adapter is shared by createdby, id
 * and rowstatus, and one nullable String adapter by the four text fields. fromJson walks the
 * object once, storing each recognised value and clearing its bit in a seven-bit mask. A mask
 * showing every key present selects the primary constructor; any missing key sends construction
 * through the reflective defaults constructor. toJson writes all seven keys in declaration order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class EffortJsonAdapter(
    moshi: Moshi
) : com.squareup.moshi.JsonAdapter<Effort>() {
    /**
     * The index order here fixes both the when branch and the mask bit: createdby is bit 0 (value
     * 1), and so on up to title at bit 6 (0x40).
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("createdby", "createdon", "id", "modifiedby", "modifiedon",
            "rowstatus", "title")

    /**
     * Obtained under the "createdby" label but reused for id and rowstatus, because all three are
     * Int?.
     */
    private val nullableIntAdapter: com.squareup.moshi.JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "createdby")

    private val nullableStringAdapter: com.squareup.moshi.JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "createdon")

    @Volatile
    private var constructorRef: Constructor<Effort>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Effort)"

    override fun fromJson(reader: JsonReader): Effort {
        var createdby: Int? = null
        var createdon: String? = null
        var id: Int? = null
        var modifiedby: String? = null
        var modifiedon: String? = null
        var rowstatus: Int? = null
        var title: String? = null
        // Example: a body with only "id" and "title" clears 4 and 0x40, giving -1 - 4 - 64 = -69.
        // That is not -128, so the other five properties take their defaults through the
        // reflective path.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    createdby = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    createdon = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    id = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    modifiedby = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    modifiedon = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    rowstatus = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All bits cleared: every property was present, so the primary constructor applies
        return if (mask0 == -128) {
            Effort(
                createdby = createdby,
                createdon = createdon,
                id = id,
                modifiedby = modifiedby,
                modifiedon = modifiedon,
                rowstatus = rowstatus,
                title = title
            )
        } else {
            // There are nine parameter types: the seven properties in declaration order, the
            // primitive int mask and the marker. Their order must mirror the Effort constructor,
            // or the lookup fails.
            val localConstructor = constructorRef ?:
            Effort::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                String::class.java, Int::class.javaObjectType, String::class.java,
                String::class.java, Int::class.javaObjectType, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it
            }
            // mask0 tells the constructor which properties still need defaults, and the final null
            // fills the marker slot.
            localConstructor.newInstance(
                createdby,
                createdon,
                id,
                modifiedby,
                modifiedon,
                rowstatus,
                title,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Effort?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, even with a null value; whether nulls reach the output depends on
        // the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("createdby")
        nullableIntAdapter.toJson(writer, value.createdby)
        writer.name("createdon")
        nullableStringAdapter.toJson(writer, value.createdon)
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("modifiedby")
        nullableStringAdapter.toJson(writer, value.modifiedby)
        writer.name("modifiedon")
        nullableStringAdapter.toJson(writer, value.modifiedon)
        writer.name("rowstatus")
        nullableIntAdapter.toJson(writer, value.rowstatus)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.endObject()
    }
}
