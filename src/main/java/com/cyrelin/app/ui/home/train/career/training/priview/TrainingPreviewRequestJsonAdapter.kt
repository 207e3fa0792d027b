/*
 * Converts TrainingPreviewRequest to and from JSON with "type" and "info_id". Both values may be
 * null, so explicit nulls are kept, not rejected. fromJson clears bit 0 of a mask only when "type"
 * appears. That decides between the plain constructor and the cached synthetic defaults
 * constructor, which applies the Kotlin default. A missing "info_id" simply leaves id null. toJson
 * always writes both keys, including null values.
 */
package com.cyrelin.app.ui.home.train.career.training.priview

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated Kotlin class for [TrainingPreviewRequest]
 */
@Suppress("ConvertToStringTemplate", "RedundantSuppression", "RedundantVisibilityModifier", "RemoveExplicitTypeArguments", "SpellCheckingInspection", "UNCHECKED_CAST", "USELESS_CAST", "UnnecessaryOptInAnnotation", "UnusedImport")
public class TrainingPreviewRequestJsonAdapter(moshi: Moshi) : JsonAdapter<TrainingPreviewRequest>()
    {
                    /**
                     * Index 0 is "type" and index 1 is "info_id", matching the when branches
                     * below.
                     */
                    private val options: JsonReader.Options = JsonReader.Options.of("type", "info_id")

            private val stringAdapter: JsonAdapter<String?> =
             moshi.adapter(String::class.java, emptySet(),"type")
            
            /**
             * The boxed Int class is used so the adapter can carry null for an absent or null id.
             */
            private val integerAdapter: JsonAdapter<Int?> =
             moshi.adapter(Int::class.javaObjectType, emptySet(),"id")
                    
      @Volatile
  private var constructorRef: Constructor<TrainingPreviewRequest>? = null
    
            public override fun fromJson(reader: JsonReader): TrainingPreviewRequest {
            var type: String? = null
            var id: Int? = null
            // Bit 0 still set after the loop means "type" never appeared and its default must be
            // used.
            var mask0 = -1
                        reader.beginObject()
            while (reader.hasNext()) {
                            when (reader.selectName(options)
                ) {
                                                0 -> {
                            type = stringAdapter.fromJson(reader)
                            // Cleared even when the value read is null, so {"type":null} keeps
                            // null instead of the default.
                            mask0 = mask0 and 0xfffffffe.toInt()
                        }
                                        
                                                1 -> {
                            // No missing-property check follows: an absent "info_id" produces id =
                            // null.
                            id = integerAdapter.fromJson(reader)
                        }
                                        
                                                    -1 -> {
                            // Unknown name, skip it.
                            reader.skipName()
                            reader.skipValue()
                        }
                    }
                        }
                        reader.endObject()
            // Reached only when "type" appeared; both values are passed through as read.
            if (mask0 == 0xfffffffe.toInt()) {
                return TrainingPreviewRequest(
                    type = type,
                    id = id ,
                )
            } else {
                // Signature is (String, Integer id, int mask, marker). It is fetched once and
                // reused through the @Volatile field.
                val localConstructor: Constructor<TrainingPreviewRequest> = this.constructorRef
                    ?: TrainingPreviewRequest::class.java.getDeclaredConstructor(String::class.java,
                        Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it
                    }
                // For {"info_id":3}, mask0 is -1, so type becomes "training_exercises" and id is
                // 3.
                return localConstructor.newInstance(
                    type,
                    id ,
                    mask0,
                    null,
                )
            }
        }
                    
            /**
             * A null request is refused here; a null field inside the request is written as JSON
             * null.
             */
            public override fun toJson(writer: JsonWriter, value_: TrainingPreviewRequest?) {
            if (value_ == null) {
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            writer.beginObject()
            writer.name("type")
            stringAdapter.toJson(writer, value_.type)
                writer.name("info_id")
            // Writes JSON null for a null id, since only the outer value is checked above.
            integerAdapter.toJson(writer, value_.id)
                        writer.endObject()
        }
    
      public override fun toString(): String = buildString(49) { 
          append("GeneratedJsonAdapter(").append("TrainingPreviewRequest").append(')') }
    }
