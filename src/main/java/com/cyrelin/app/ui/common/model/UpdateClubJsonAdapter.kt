/*
 * Converts UpdateClub to and from a JSON object with the keys is_player_pay, message, plans and
 * status, using Moshi adapters built once in the constructor. fromJson reads the keys in any order
 * and rejects explicit nulls. It records which keys appeared in a bit mask, and that mask decides
 * between the plain constructor and a cached reflective defaults constructor. toJson always writes
 * all four keys in a fixed order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class UpdateClubJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UpdateClub>() {
  /**
   * The order here fixes the indexes that selectName returns below: 0 for is_player_pay through 3
   * for status.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("is_player_pay", "message",
      "plans", "status")

  /**
   * Both isPlayerPay and status are read and written through this one adapter.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "isPlayerPay")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  private val listOfPlanAdapter: JsonAdapter<List<Plan>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Plan::class.java), emptySet(),
      "plans")

  @Volatile
  private var constructorRef: Constructor<UpdateClub>? = null

  public override fun fromJson(reader: JsonReader): UpdateClub {
    // The starting values of 0 are placeholders only; when a key is absent its mask bit stays set,
    // and the defaults constructor substitutes the property's default instead.
    var isPlayerPay: Int? = 0
    var message: String? = null
    var plans: List<Plan>? = null
    var status: Int? = 0
    // Each cleared bit marks a property that was present in the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          isPlayerPay = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPlayerPay",
              "is_player_pay", reader)
          mask0 = mask0 and (1 shl 0).inv()
        }

        1 -> {
          message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
              "message", reader)
          mask0 = mask0 and (1 shl 1).inv()
        }

        2 -> {
          plans = listOfPlanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("plans",
              "plans", reader)
          mask0 = mask0 and (1 shl 2).inv()
        }

        3 -> {
          status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
              reader)
          mask0 = mask0 and (1 shl 3).inv()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -16 has exactly the four low bits cleared, meaning every key was read; if status is missing
    // the mask ends at -8 and the reflective path runs.
    if (mask0 == -16) {
      return UpdateClub(
          isPlayerPay = isPlayerPay as Int,
          message = message as String,
          plans = plans as List<Plan>,
          status = status as Int
      )
    } else {
      // Some properties are absent: use the defaults constructor with the presence mask.
      val localConstructor: Constructor<UpdateClub> = this.constructorRef
          ?: UpdateClub::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, List::class.java, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          // Caching means getDeclaredConstructor normally runs once per adapter, and @Volatile
          // makes the stored reference visible to other threads.
          this.constructorRef = it }
      // The arguments follow the synthetic constructor's order: the four values, then the mask,
      // then null for the marker parameter.
      return localConstructor.newInstance(
          isPlayerPay,
          message,
          plans,
          status,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value: UpdateClub?) {
    // A null value is rejected rather than written as JSON null; wrapping the adapter with
    // nullSafe covers that case.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("is_player_pay")
    intAdapter.toJson(writer, value.isPlayerPay)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.name("plans")
    listOfPlanAdapter.toJson(writer, value.plans)
    writer.name("status")
    intAdapter.toJson(writer, value.status)
    writer.endObject()
  }

  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("UpdateClub").append(')') }
}
