/*
 * Serialises a PlayerNotesRequest to and from a flat JSON object with nine keys, four whole
 * numbers followed by five strings. Only two value adapters are used: the integer adapter is
 * shared by the four Int fields and the string adapter by the five String fields. fromJson reads
 * keys in any order, stores each in a local and clears that field's bit in mask0. It then either
 * calls the constructor directly or a reflectively cached defaults constructor, and toJson writes
 * all nine keys back in declaration order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * GeneratedJsonAdapter for [PlayerNotesRequest]
 */
internal class PlayerNotesRequestJsonAdapter(moshi: Moshi) : JsonAdapter<PlayerNotesRequest>() {
  /**
   * The order here gives indices 0 to 8, which must line up with the branches in fromJson and with
   * mask bits 0 to 8.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("id", "season_id", "page", "pagesize", "module_type", "type", "notes", "mode",
      "event_type")

  /**
   * Shared by id, seasonId, page and pagesize; "id" is only the name used when reporting errors.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  /**
   * Shared by moduleType, type, notes, mode and eventType.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "moduleType")

  @Volatile
  private var constructorRef: Constructor<PlayerNotesRequest>? = null

  override fun fromJson(reader: JsonReader): PlayerNotesRequest {
    // Starts with every bit set, meaning every parameter is still missing.
    var mask0 = -1
    var id: Int? = null
    var seasonId: Int? = null
    var page: Int? = null
    var pagesize: Int? = null
    var moduleType: String? = null
    var type: String? = null
    var notes: String? = null
    var mode: String? = null
    var eventType: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          seasonId = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          page = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          pagesize = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          moduleType = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          type = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          notes = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          mode = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          eventType = stringAdapter.fromJson(reader)
          // Bit 8, the ninth and last parameter.
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Keys not in options are consumed with their values so the loop can move on to the next
          // name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Nine cleared bits leave 0xfffffe00. If only "page" and "notes" arrive, the mask is -1 and
    // 0xfffffffb and 0xffffffbf, which is 0xffffffbb, so the other seven parameters take their
    // defaults.
    if (mask0 == 0xfffffe00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PlayerNotesRequest(
          id,
          seasonId,
          page,
          pagesize,
          moduleType,
          type,
          notes,
          mode,
          eventType
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PlayerNotesRequest> = this.constructorRef ?:
          PlayerNotesRequest::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Because every property of PlayerNotesRequest defaults to null, this path and the direct
      // call produce the same values for missing keys; the difference only matters if a default
      // changes.
      return localConstructor.newInstance(
          id,
          seasonId,
          page,
          pagesize,
          moduleType,
          type,
          notes,
          mode,
          eventType,
          mask0,
          null
      )
    }
  }

  /**
   * Requires a non-null value and writes all nine names, with nulls passed to the value adapters
   * unchanged.
   */
  override fun toJson(writer: JsonWriter, value_: PlayerNotesRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    integerAdapter.toJson(writer, value_.id)
    writer.name("season_id")
    integerAdapter.toJson(writer, value_.seasonId)
    writer.name("page")
    integerAdapter.toJson(writer, value_.page)
    writer.name("pagesize")
    integerAdapter.toJson(writer, value_.pagesize)
    writer.name("module_type")
    stringAdapter.toJson(writer, value_.moduleType)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("notes")
    stringAdapter.toJson(writer, value_.notes)
    writer.name("mode")
    stringAdapter.toJson(writer, value_.mode)
    writer.name("event_type")
    stringAdapter.toJson(writer, value_.eventType)
    writer.endObject()
  }

  /**
   * The number is only the builder's starting capacity; the resulting text does not depend on it.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("PlayerNotesRequest").append(')') }
}
