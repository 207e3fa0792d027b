/*
 * Reads and writes IDPPlanReviewRequest as a JSON object with playerdata and type keys, skipping
 * any other keys. Parsing records present keys in a mask. With both present it calls the
 * constructor directly; otherwise it uses the reflected default-argument constructor cached in
 * constructorRef, so absent keys fall back to their declared null defaults.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "ClassName", "REDUNDANT_PROJECTION", "RedundantExplicitType", "LocalVariableName")
public class IDPPlanReviewRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<IDPPlanReviewRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("playerdata", "type")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "playerdata")

    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "type")

    @Volatile
    private var constructorRef: Constructor<IDPPlanReviewRequest>? = null

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("IDPPlanReviewRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): IDPPlanReviewRequest {
        var playerdata: String? = null
        var type: Int? = null
        // Bit 0 tracks playerdata and bit 1 tracks type; a JSON null still clears the bit, so an
        // explicit null and a missing key both end as null only because the defaults are null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    playerdata = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    type = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means both bits cleared; e.g. only type present leaves 0xfffffffe, whose set
        // bit 0 tells the constructor to default playerdata.
        return if (mask0 == 0xfffffffc.toInt()) {
            IDPPlanReviewRequest(playerdata = playerdata, type = type)
        } else {
            val localConstructorRef = constructorRef
            val constructor: Constructor<IDPPlanReviewRequest> = localConstructorRef ?: IDPPlanReviewRequest::class.java.getDeclaredConstructor(String::class.java, Int::class.javaObjectType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it
            }
            constructor.newInstance(playerdata, type, mask0, null)
        }
    }

    /**
     * Writes both keys in fixed order; null input throws instead of producing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: IDPPlanReviewRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("playerdata")
        stringAdapter.toJson(writer, value_.playerdata)
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
