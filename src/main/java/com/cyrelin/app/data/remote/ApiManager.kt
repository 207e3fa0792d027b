package com.cyrelin.app.data.remote

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonQualifier
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

object ApiManager {

    /** Marks an Int the server may send as a number or as a string ("3"); read with [StringToIntAdapter]. */
    @JsonQualifier
    @Retention(AnnotationRetention.RUNTIME)
    annotation class StringToInt

    /** Moshi adapter for [StringToInt] values: reads 3, "3" or null (a string that is no number reads as null). */
    object StringToIntAdapter {
        @FromJson
        @StringToInt
        fun fromJson(reader: JsonReader): Int? =
            if (reader.peek() == JsonReader.Token.NULL) reader.nextNull() else reader.nextString().toIntOrNull()

        @ToJson
        fun toJson(writer: JsonWriter, @StringToInt value: Int?) {
            writer.value(value)
        }
    }
}
