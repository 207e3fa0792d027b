package com.cyrelin.app.ui.home.train.skill

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DorvaVelRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DorvaVelRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("dob", "juggling_score")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "age")

    @Volatile
    private var constructorRef: Constructor<DorvaVelRequest>? = null

    override fun toString(): String = "GeneratedJsonAdapter(DorvaVelRequest)"

    override fun fromJson(reader: JsonReader): DorvaVelRequest {
        var age: String? = null
        var jugglingScore: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    age = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("age", "dob", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    jugglingScore = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jugglingScore", "juggling_score", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == 0xfffffffc.toInt()) {
            return DorvaVelRequest(
                age = age as String,
                jugglingScore = jugglingScore as String
            )
        }
        val localConstructor: Constructor<DorvaVelRequest> = this.constructorRef ?: DorvaVelRequest::class.java.getDeclaredConstructor(
            String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(age, jugglingScore, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: DorvaVelRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dob")
        stringAdapter.toJson(writer, value_.age)
        writer.name("juggling_score")
        stringAdapter.toJson(writer, value_.jugglingScore)
        writer.endObject()
    }
}
