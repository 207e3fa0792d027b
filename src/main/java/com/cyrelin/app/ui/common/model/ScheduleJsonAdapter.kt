/*
 * Maps Schedule to and from a JSON object with fifteen snake_case keys. fromJson walks the object
 * once and matches each name against options by position. It decodes each value with one of two
 * shared adapters, for strings or boxed ints, and clears that field's bit in mask0; unknown keys
 * are skipped. When every key was seen, the primary constructor runs; otherwise the cached
 * defaults constructor receives the mask so that unseen fields take their defaults. toJson writes
 * all fifteen keys in options order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class ScheduleJsonAdapter(moshi: Moshi) : JsonAdapter<Schedule>() {
  /**
   * The position of each name here is both its case number in fromJson and its bit index in mask0,
   * so inserting a key means renumbering both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("end_date", "repeat_date", "id",
      "team_event_repeat_id", "team_event_id", "opponent_or_topic", "repeat_on", "seq_no",
      "start_date", "team_id", "title", "result", "you", "opp", "type")

  /**
   * One nullable adapter serves all ten String properties; the name passed is just the first
   * property that uses it.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "endDate")

  /**
   * The boxed Integer type lets JSON null decode to null; this adapter is shared by the five Int?
   * properties.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  /**
   * Kept after the first reflective lookup, so later objects with missing keys skip the search.
   */
  @Volatile
  private var constructorRef: Constructor<Schedule>? = null

  override fun fromJson(reader: JsonReader): Schedule {
    var endDate: String? = null
    var repeatDate: String? = null
    var id: Int? = null
    var teamEventRepeatId: Int? = null
    var teamEventId: Int? = null
    var opponentOrTopic: String? = null
    var repeatOn: String? = null
    var seqNo: Int? = null
    var startDate: String? = null
    var teamId: Int? = null
    var title: String? = null
    var result: String? = null
    var you: String? = null
    var opp: String? = null
    var type: String? = null
    // A set bit n means the key at options index n has not been seen. Reading "id" (index 2), for
    // example, ANDs the mask with the inverse of 4.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A name that is not in options returns -1, and both skipName and skipValue are needed
      // because the name and the value are separate tokens.
      when (reader.selectName(this.options)) {
        0 -> {
          endDate = this.stringAdapter.fromJson(reader)
          // If a key repeats, the later value overwrites the earlier one and the bit simply stays
          // cleared.
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          repeatDate = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          id = this.integerAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          teamEventRepeatId = this.integerAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          teamEventId = this.integerAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          opponentOrTopic = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          repeatOn = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          seqNo = this.integerAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          startDate = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x100.inv()
        }
        9 -> {
          teamId = this.integerAdapter.fromJson(reader)
          mask0 = mask0 and 0x200.inv()
        }
        10 -> {
          title = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x400.inv()
        }
        11 -> {
          result = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x800.inv()
        }
        12 -> {
          you = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1000.inv()
        }
        13 -> {
          opp = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2000.inv()
        }
        14 -> {
          type = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4000.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -32768 is 0xFFFF8000: the low fifteen bits are all cleared, so every key appeared. An object
    // with only "id" and "title" leaves mask0 = -1 - 4 - 1024 = -1029, so the reflective branch is
    // taken.
    return if (mask0 == -32768) {
      Schedule(
          endDate = endDate,
          repeatDate = repeatDate,
          id = id,
          teamEventRepeatId = teamEventRepeatId,
          teamEventId = teamEventId,
          opponentOrTopic = opponentOrTopic,
          repeatOn = repeatOn,
          seqNo = seqNo,
          startDate = startDate,
          teamId = teamId,
          title = title,
          result = result,
          you = you,
          opp = opp,
          type = type
      )
    } else {
      // The signature lists the fifteen property types in declaration order, then the int mask and
      // the DefaultConstructorMarker that Kotlin adds to constructors with default arguments. Any
      // change to Schedule's parameters must be mirrored here, or getDeclaredConstructor throws
      // NoSuchMethodException.
      val localConstructor: Constructor<Schedule> = this.constructorRef ?:
          Schedule::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
          String::class.java, String::class.java, Int::class.javaObjectType, String::class.java,
          Int::class.javaObjectType, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      // For each parameter whose bit is still set, the constructor ignores the value passed and
      // substitutes that parameter's default, which is null for every Schedule property.
      localConstructor.newInstance(
          endDate,
          repeatDate,
          id,
          teamEventRepeatId,
          teamEventId,
          opponentOrTopic,
          repeatOn,
          seqNo,
          startDate,
          teamId,
          title,
          result,
          you,
          opp,
          type,
          mask0,
          null
      )
    }
  }

  /**
   * Null properties are still handed to the writer as nulls; with Moshi's writer, serializeNulls
   * decides whether their keys appear in the output.
   */
  override fun toJson(writer: JsonWriter, value_: Schedule?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("end_date")
    this.stringAdapter.toJson(writer, value_.endDate)
    writer.name("repeat_date")
    this.stringAdapter.toJson(writer, value_.repeatDate)
    writer.name("id")
    this.integerAdapter.toJson(writer, value_.id)
    writer.name("team_event_repeat_id")
    this.integerAdapter.toJson(writer, value_.teamEventRepeatId)
    writer.name("team_event_id")
    this.integerAdapter.toJson(writer, value_.teamEventId)
    writer.name("opponent_or_topic")
    this.stringAdapter.toJson(writer, value_.opponentOrTopic)
    writer.name("repeat_on")
    this.stringAdapter.toJson(writer, value_.repeatOn)
    writer.name("seq_no")
    this.integerAdapter.toJson(writer, value_.seqNo)
    writer.name("start_date")
    this.stringAdapter.toJson(writer, value_.startDate)
    writer.name("team_id")
    this.integerAdapter.toJson(writer, value_.teamId)
    writer.name("title")
    this.stringAdapter.toJson(writer, value_.title)
    writer.name("result")
    this.stringAdapter.toJson(writer, value_.result)
    writer.name("you")
    this.stringAdapter.toJson(writer, value_.you)
    writer.name("opp")
    this.stringAdapter.toJson(writer, value_.opp)
    writer.name("type")
    this.stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }

  /**
   * The capacity is only an initial size hint for the builder.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("Schedule").append(')') }
}
