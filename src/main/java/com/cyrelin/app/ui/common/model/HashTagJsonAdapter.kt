/*
 * Converts HashTag to and from a JSON object keyed createdby through rowstatus. fromJson decodes
 * each known key with the shared integer or string adapter and clears that key's bit in a mask.
 * When all seven keys appear, the plain constructor is used. Otherwise a reflected defaults
 * constructor, cached in constructorRef, fills the absent fields with 0 or an empty string. toJson
 * writes all seven keys in options order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HashTagJsonAdapter(moshi: Moshi) : JsonAdapter<HashTag>() {

  /**
   * List order fixes each key's selectName index, when branch and mask bit. Changes here must be
   * mirrored in the branches and in the -128 check.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
        "createdby",
        "createdon",
        "id",
        "modifiedby",
        "modifiedon",
        "name",
        "rowstatus"
        )
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "createdby")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "createdon")

  /**
   * Volatile so that a constructor cached on one thread is visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<HashTag>? = null

  override fun toString(): String = "GeneratedJsonAdapter(HashTag)"

  override fun fromJson(reader: JsonReader): HashTag {
    reader.beginObject()
    // Each set bit marks a property missing from the JSON, to be filled with its default.
    var index = -1
    var createdBy: Int? = null
    var createdOn: String? = null
    var id: Int? = null
    var modifiedBy: Int? = null
    var modifiedOn: String? = null
    var name: String? = null
    var rowStatus: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped together with their values, so the loop resumes at the next
          // key.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null clears the bit as well, so the field takes the adapter's result
          // rather than its default.
          createdBy = integerAdapter.fromJson(reader)
          index = index and 1.inv()
        }
        1 -> {
          createdOn = stringAdapter.fromJson(reader)
          index = index and 2.inv()
        }
        2 -> {
          id = integerAdapter.fromJson(reader)
          index = index and 4.inv()
        }
        3 -> {
          modifiedBy = integerAdapter.fromJson(reader)
          index = index and 8.inv()
        }
        4 -> {
          modifiedOn = stringAdapter.fromJson(reader)
          index = index and 16.inv()
        }
        5 -> {
          name = stringAdapter.fromJson(reader)
          index = index and 32.inv()
        }
        6 -> {
          rowStatus = integerAdapter.fromJson(reader)
          index = index and 64.inv()
        }
      }
    }
    reader.endObject()
    // Seven cleared bits turn -1 into -128. A payload without rowstatus leaves bit 64 set, giving
    // -64, so rowstatus gets its default of 0.
    return if (index == -128) {
      HashTag(
        createdby = createdBy,
        createdon = createdOn,
        id = id,
        modifiedby = modifiedBy,
        modifiedon = modifiedOn,
        name = name,
        rowstatus = rowStatus
      )
    } else {
      // Some properties are missing: use the synthetic defaults constructor.
      val localConstructor = this.constructorRef ?: HashTag::class.java.getDeclaredConstructor(
          Int::class.javaObjectType,
          String::class.java,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          String::class.java,
          String::class.java,
          Int::class.javaObjectType,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The reflected parameter types must match the HashTag constructor order exactly. The mask
      // selects which defaults apply, and the trailing null fills the marker slot.
      localConstructor.newInstance(
          createdBy,
          createdOn,
          id,
          modifiedBy,
          modifiedOn,
          name,
          rowStatus,
          index,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: HashTag?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("createdby")
    integerAdapter.toJson(writer, value_.createdby)
    writer.name("createdon")
    stringAdapter.toJson(writer, value_.createdon)
    writer.name("id")
    integerAdapter.toJson(writer, value_.id)
    writer.name("modifiedby")
    integerAdapter.toJson(writer, value_.modifiedby)
    writer.name("modifiedon")
    stringAdapter.toJson(writer, value_.modifiedon)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("rowstatus")
    integerAdapter.toJson(writer, value_.rowstatus)
    writer.endObject()
  }
}
