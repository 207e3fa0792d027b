/*
 * Converts ProgramEventModel to and from a JSON object keyed dashboard, total_user_section_points,
 * data and message, handing each value to a Moshi adapter for its type. fromJson marks each key it
 * sees in a bit mask. If all four keys appeared it calls the plain constructor; otherwise it calls
 * a lazily cached reflective defaults constructor, so absent properties keep their declared
 * defaults. toJson writes all four keys and rejects a null model.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProgramEventModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ProgramEventModel>() {
  /**
   * selectName returns the index in this list, so this order must match the when branches in
   * fromJson: dashboard is 0 and message is 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("dashboard",
      "total_user_section_points", "data", "message")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "dashboard")

  private val listOfUserSectionPointAdapter:
      JsonAdapter<List<UserSectionPoint>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      UserSectionPoint::class.java), emptySet(), "totalUserSectionPoints")

  private val listOfProgramEventAdapter:
      JsonAdapter<List<ProgramEvent>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      ProgramEvent::class.java), emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<ProgramEventModel>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ProgramEventModel").append(')') }

  override fun fromJson(reader: JsonReader): ProgramEventModel {
    var result: ProgramEventModel? = null
    // Starts with every bit set, and each key read clears its own bit (dashboard bit 0 through
    // message bit 3), so a set bit marks a property absent from the JSON. A key present with a
    // JSON null still clears its bit.
    var mask0 = -1
    var dashboard: String? = null
    var totalUserSectionPoints: List<UserSectionPoint>? = null
    var data: List<ProgramEvent>? = null
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          dashboard = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          totalUserSectionPoints = listOfUserSectionPointAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          data = listOfProgramEventAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          message = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask equals 0xfffffff0 only when all four low bits are cleared. Example: JSON with just
    // dashboard and data leaves 0xfffffffa, so the else branch runs and totalUserSectionPoints and
    // message take their defaults.
    if (mask0 == 0xfffffff0.toInt()) {
      result = ProgramEventModel(
        dashboard = dashboard,
        totalUserSectionPoints = totalUserSectionPoints,
        data = data,
        message = message
      )
    } else {
      var constructorRef = this.constructorRef
      if (constructorRef == null) {
        constructorRef = ProgramEventModel::class.java.getDeclaredConstructor(String::class.java,
            List::class.java, List::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = constructorRef
      }
      // The trailing null fills the DefaultConstructorMarker slot. The mask tells the constructor
      // which arguments to replace with defaults, so it ignores the nulls passed for absent keys.
      result = constructorRef!!.newInstance(
        dashboard,
        totalUserSectionPoints,
        data,
        message,
        mask0,
        null
      )
    }
    return result!!
  }

  override fun toJson(writer: JsonWriter, value: ProgramEventModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dashboard")
    stringAdapter.toJson(writer, value.dashboard)
    writer.name("total_user_section_points")
    listOfUserSectionPointAdapter.toJson(writer, value.totalUserSectionPoints)
    writer.name("data")
    listOfProgramEventAdapter.toJson(writer, value.data)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.endObject()
  }
}
