/*
 * Converts CareerTrainingRequest to and from a JSON object with "type" and "info_id". While
 * reading, fromJson records in a bit mask whether "type" appeared. It then calls the normal
 * constructor, or the synthetic defaults constructor if the Kotlin default must apply. That
 * constructor is looked up by reflection once and cached in constructorRef. toJson always writes
 * both keys.
 */
package com.cyrelin.app.ui.home.train.career.training

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated Kotlin class for [CareerTrainingRequest]
 */
@Suppress("ConvertToStringTemplate", "RedundantSuppression", "RedundantVisibilityModifier", "RemoveExplicitTypeArguments", "SpellCheckingInspection", "UNCHECKED_CAST", "USELESS_CAST", "UnnecessaryOptInAnnotation", "UnusedImport")
public class CareerTrainingRequestJsonAdapter(moshi: Moshi) : JsonAdapter<CareerTrainingRequest>() {
  /**
   * Selection indexes 0 and 1 follow this order and must match the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "info_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "id")

  @Volatile
  private var constructorRef: Constructor<CareerTrainingRequest>? = null

  public override fun fromJson(reader: JsonReader): CareerTrainingRequest {
    var type: String? = null
    var id: Int? = null
    // All bits set means every defaultable parameter uses its default; clearing bit 0 marks "type"
    // as supplied.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // An explicit null is rejected here, while a missing "info_id" fails later with
          // missingProperty.
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "info_id", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // True only when "type" was read, so every argument is known and no defaults are needed.
    if (mask0 == 0xfffffffe.toInt()) {
      return CareerTrainingRequest(
      type = type as String,
        id = id ?: throw Util.missingProperty("id", "info_id", reader)
      )
    } else {
      // Signature is (String, int id, int mask, marker). The lookup result is cached, and
      // @Volatile makes the cached value visible to other threads.
      val localConstructor: Constructor<CareerTrainingRequest> = this.constructorRef ?:
          CareerTrainingRequest::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // For {"info_id":7}, mask0 stays -1 and bit 0 tells the constructor to ignore the null type
      // and use "training_sections".
      return localConstructor.newInstance(
          type,
          id ?: throw Util.missingProperty("id", "info_id", reader),
          mask0,
          null
      )
    }
  }

  /**
   * Nullable input must go through nullSafe(); this adapter only writes non-null values.
   */
  public override fun toJson(writer: JsonWriter, value_: CareerTrainingRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("info_id")
    intAdapter.toJson(writer, value_.id)
    writer.endObject()
  }

  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("CareerTrainingRequest").append(')')
  }
}
