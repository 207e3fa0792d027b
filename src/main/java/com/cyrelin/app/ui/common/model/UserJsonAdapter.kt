/*
 * Converts between JSON objects and User instances with Moshi, mapping 43 JSON names, some snake
 * case and some mixed case, to User's properties in one fixed order. fromJson reads each name
 * through the options table, keeps the value in a local, and clears one bit per present property
 * across two Int masks. When the object closes it calls User's constructor directly if all 43
 * names were seen; otherwise it uses a cached reflective constructor that takes the masks, so
 * absent properties get their defaults. toJson writes every property in the same order through the
 * delegate adapters built once from the given Moshi.
 */
package com.cyrelin.app.ui.common.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * GeneratedJsonAdapter for [User].
 */
internal class UserJsonAdapter(moshi: Moshi) : JsonAdapter<User>() {
  /**
   * The position of each name here is the index selectName returns. That index picks the when
   * branch in fromJson and the mask bit it clears: indices 0–31 use mask0, and indices 32–42 use
   * bits 0–10 of mask1. Reordering or inserting names therefore means renumbering both. Matching
   * is exact and case-sensitive, so "TeamName" and "isSupport" must arrive in that spelling.
   */
  private val options: Options = Options.of("address", "age", "club_id",
      "device_token", "dob", "email", "first_name", "gender", "id", "image", "is_registrationComplete",
      "last_name", "middle_name", "name", "phone", "player_position_id", "starting_point_id",
      "status", "token", "username", "club_image", "club_name", "jersey_number", "points", "rank",
      "point_total", "row_number", "overall_rating", "position_name", "TeamName",
      "club_module_type", "team_id", "is_paymentComplete", "plans", "is_club_change",
      "is_player_pay", "is_subscription_expire", "isSupport", "isRequested", "total_supporters",
          "is_notification", "role_id", "total_supportings")

  /**
   * Nullable String delegate reused for every optional string property, not only address; a JSON
   * null simply yields null.
   */
  private val addressAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "address")

  /**
   * Boxed, nullable Int delegate shared by all optional integer fields such as age, club_id and
   * rank.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "age")

  /**
   * Same String? type as addressAdapter, but used only for email, whose null result fromJson turns
   * into an error.
   */
  private val emailAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "email")

  /**
   * Primitive Int delegate for id and is_registrationComplete; fromJson still guards its result
   * and throws through Util.unexpectedNull on null.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  /**
   * Built for the parameterized type List<Plan>, so each array element goes through whatever
   * adapter Moshi has for Plan; a JSON null for plans is rejected in fromJson.
   */
  private val plansAdapter: JsonAdapter<List<Plan>> = moshi.adapter(Types.newParameterizedType(
      List::class.java, Plan::class.java), emptySet(), "plans")

  @Volatile
  private var constructorRef: Constructor<User>? = null

  /**
   * Fields may come in any order, unknown names are skipped, and a repeated name overwrites the
   * earlier value. An explicit null for email, id, is_registrationComplete or plans throws, while
   * a missing field is not an error here.
   */
  override fun fromJson(reader: JsonReader): User {
    var address: String? = null
    var age: Int? = null
    var clubId: Int? = null
    var deviceToken: String? = null
    var dob: String? = null
    var email: String? = null
    var firstName: String? = null
    var gender: String? = null
    // Starts as 0 rather than null because the reflective constructor declares this parameter as a
    // primitive int. When id is absent, a boxed 0 is passed, and its set mask bit makes the
    // constructor use the default instead.
    var id: Int? = 0
    var image: String? = null
    // Pre-set to 0 for the same primitive-parameter reason as id.
    var isRegistrationComplete: Int? = 0
    var lastName: String? = null
    var middleName: String? = null
    var name: String? = null
    var phone: String? = null
    var playerPositionId: Int? = null
    var startingPointId: Int? = null
    var status: Int? = null
    var token: String? = null
    var username: String? = null
    var clubImage: String? = null
    var clubName: String? = null
    var jerseyNumber: Int? = null
    var points: Int? = null
    var rank: Int? = null
    var pointTotal: Int? = null
    var rowNumber: Int? = null
    var overallRating: Int? = null
    var positionName: String? = null
    var teamName: String? = null
    var clubModuleType: String? = null
    var teamId: Int? = null
    var isPaymentComplete: Int? = null
    var plans: List<Plan>? = null
    var isClubChange: Int? = null
    var isPlayerPay: Int? = null
    var isSubscriptionExpire: Int? = null
    var isSupport: Int? = null
    var isRequested: Int? = null
    var totalSupporters: Int? = null
    var isNotification: Int? = null
    var roleId: Int? = null
    var totalSupporting: Int? = null
    // Each cleared bit marks a property that was present in the JSON.
    var mask0 = -1
    // Covers indices 32–42 in bits 0–10; bits 11–31 are never cleared and stay set.
    var mask1 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of a matching name in options, or -1 without consuming the
      // name when nothing matches.
      when (reader.selectName(options)) {
        0 -> {
          address = addressAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          // Optional ints such as age accept a JSON null and keep it as null while still counting
          // as present.
          age = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          clubId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          deviceToken = addressAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          dob = addressAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> {
          // Only an explicit JSON null fails here; an absent email leaves the local null and its
          // mask bit set.
          email = emailAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
              reader)
          mask0 = mask0 and (1 shl 5).inv()
        }
        6 -> {
          firstName = addressAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 6).inv()
        }
        7 -> {
          gender = addressAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 7).inv()
        }
        8 -> {
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and (1 shl 8).inv()
        }
        9 -> {
          image = addressAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 9).inv()
        }
        10 -> {
          isRegistrationComplete = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("isRegistrationComplete", "is_registrationComplete", reader)
          mask0 = mask0 and (1 shl 10).inv()
        }
        11 -> {
          lastName = addressAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 11).inv()
        }
        12 -> {
          middleName = addressAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 12).inv()
        }
        13 -> {
          name = addressAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 13).inv()
        }
        14 -> {
          phone = addressAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 14).inv()
        }
        15 -> {
          playerPositionId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 15).inv()
        }
        16 -> {
          startingPointId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 16).inv()
        }
        17 -> {
          status = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 17).inv()
        }
        18 -> {
          token = addressAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 18).inv()
        }
        19 -> {
          username = addressAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 19).inv()
        }
        20 -> {
          clubImage = addressAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 20).inv()
        }
        21 -> {
          clubName = addressAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 21).inv()
        }
        22 -> {
          jerseyNumber = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 22).inv()
        }
        23 -> {
          points = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 23).inv()
        }
        24 -> {
          rank = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 24).inv()
        }
        25 -> {
          pointTotal = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 25).inv()
        }
        26 -> {
          rowNumber = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 26).inv()
        }
        27 -> {
          overallRating = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 27).inv()
        }
        28 -> {
          positionName = addressAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 28).inv()
        }
        29 -> {
          teamName = addressAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 29).inv()
        }
        30 -> {
          clubModuleType = addressAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 30).inv()
        }
        31 -> {
          teamId = nullableIntAdapter.fromJson(reader)
          // 1 shl 31 is the sign bit, so once indices 0–31 are all present, mask0 becomes exactly
          // 0.
          mask0 = mask0 and (1 shl 31).inv()
        }
        32 -> {
          isPaymentComplete = nullableIntAdapter.fromJson(reader)
          // Index 32 moves to bit 0 of mask1, which holds indices 32 and up.
          mask1 = mask1 and (1 shl 0).inv()
        }
        33 -> {
          // A null list fails here, so the direct constructor path can cast plans to a non-null
          // List<Plan>.
          plans = plansAdapter.fromJson(reader) ?: throw Util.unexpectedNull("plans", "plans",
              reader)
          mask1 = mask1 and (1 shl 1).inv()
        }
        34 -> {
          isClubChange = nullableIntAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 2).inv()
        }
        35 -> {
          isPlayerPay = nullableIntAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 3).inv()
        }
        36 -> {
          isSubscriptionExpire = nullableIntAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 4).inv()
        }
        37 -> {
          isSupport = nullableIntAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 5).inv()
        }
        38 -> {
          isRequested = nullableIntAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 6).inv()
        }
        39 -> {
          totalSupporters = nullableIntAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 7).inv()
        }
          40 -> {
            isNotification = nullableIntAdapter.fromJson(reader)
            mask1 = mask1 and (1 shl 8).inv()
          }
          41 -> {
            roleId = nullableIntAdapter.fromJson(reader)
            mask1 = mask1 and (1 shl 9).inv()
          }
          // The last option, index 42, clears mask1 bit 10; with bits 0–10 cleared, mask1 equals
          // 0xfffff800.
          42 -> {
            totalSupporting = nullableIntAdapter.fromJson(reader)
            mask1 = mask1 and (1 shl 10).inv()
          }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including nested arrays or objects, so the loop
          // resumes at the next name.
          reader.skipValue()
        }
      }
    }
    // Fails if the reader is not at the end of the object opened above.
    reader.endObject()
    // Both checks together mean all 43 names appeared. For example, a payload without "rank"
    // (index 24) leaves mask0 = 1 shl 24 = 0x01000000. A payload without "plans" (index 33) leaves
    // mask1 = 0xfffff802. Either case falls through to the reflective branch.
    if (mask0 == 0x0 && mask1 == 0xfffff800.toInt()) {
      // Every property was present, so the primary constructor can be used.
      return User(
          address = address,
          age = age,
          clubId = clubId,
          deviceToken = deviceToken,
          dob = dob,
          email = email as String,
          firstName = firstName,
          gender = gender,
          id = id as Int,
          image = image,
          isRegistrationComplete = isRegistrationComplete as Int,
          lastName = lastName,
          middleName = middleName,
          name = name,
          phone = phone,
          playerPositionId = playerPositionId,
          startingPointId = startingPointId,
          status = status,
          token = token,
          username = username,
          clubImage = clubImage,
          clubName = clubName,
          jerseyNumber = jerseyNumber,
          points = points,
          rank = rank,
          pointTotal = pointTotal,
          rowNumber = rowNumber,
          overallRating = overallRating,
          positionName = positionName,
          teamName = teamName,
          clubModuleType = clubModuleType,
          teamId = teamId,
          isPaymentComplete = isPaymentComplete,
          plans = plans as List<Plan>,
          isClubChange = isClubChange,
          isPlayerPay = isPlayerPay,
          isSubscriptionExpire = isSubscriptionExpire,
          isSupport = isSupport,
          isRequested = isRequested,
          totalSupporters = totalSupporters,
          isNotification = isNotification,
          roleId = roleId,
          totalSupporting = totalSupporting
      )
    } else {
      // Missing properties take their defaults through the synthetic defaults constructor.
      val localConstructor: Constructor<User> = this.constructorRef
          ?: User::class.java.getDeclaredConstructor(String::class.java,
              Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
              String::class.java, String::class.java, String::class.java, String::class.java,
              Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
              String::class.java, String::class.java, String::class.java, String::class.java,
              Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
              Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
              String::class.java, String::class.java, String::class.java,
              Int::class.javaObjectType, Int::class.javaObjectType, List::class.java,
              Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
              Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
              Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
              Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The constructor is found by its 43 property types, then two int masks, then the
      // default-constructor marker, and is cached in constructorRef. Arguments must keep that same
      // order. Each set mask bit makes the constructor use that property's default and ignore the
      // passed value, so the nulls and placeholder zeros left in absent locals are never stored.
      return localConstructor.newInstance(
          address,
          age,
          clubId,
          deviceToken,
          dob,
          email,
          firstName,
          gender,
          id,
          image,
          isRegistrationComplete,
          lastName,
          middleName,
          name,
          phone,
          playerPositionId,
          startingPointId,
          status,
          token,
          username,
          clubImage,
          clubName,
          jerseyNumber,
          points,
          rank,
          pointTotal,
          rowNumber,
          overallRating,
          positionName,
          teamName,
          clubModuleType,
          teamId,
          isPaymentComplete,
          plans,
          isClubChange,
          isPlayerPay,
          isSubscriptionExpire,
          isSupport,
          isRequested,
          totalSupporters,
          isNotification,
          roleId,
          totalSupporting,
          mask0,
          mask1,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Writes all 43 names in options order, each value through the delegate matching its type. A
   * null User throws, so callers that may pass null need the nullSafe() wrapper.
   */
  override fun toJson(writer: JsonWriter, value_: User?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("address")
    // Null values go out as JSON null, and Moshi's JsonWriter drops such name/null pairs unless
    // serializeNulls is enabled, so a missing key in the output can mean null.
    addressAdapter.toJson(writer, value_.address)
    writer.name("age")
    nullableIntAdapter.toJson(writer, value_.age)
    writer.name("club_id")
    nullableIntAdapter.toJson(writer, value_.clubId)
    writer.name("device_token")
    addressAdapter.toJson(writer, value_.deviceToken)
    writer.name("dob")
    addressAdapter.toJson(writer, value_.dob)
    writer.name("email")
    emailAdapter.toJson(writer, value_.email)
    writer.name("first_name")
    addressAdapter.toJson(writer, value_.firstName)
    writer.name("gender")
    addressAdapter.toJson(writer, value_.gender)
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("image")
    addressAdapter.toJson(writer, value_.image)
    writer.name("is_registrationComplete")
    intAdapter.toJson(writer, value_.isRegistrationComplete)
    writer.name("last_name")
    addressAdapter.toJson(writer, value_.lastName)
    writer.name("middle_name")
    addressAdapter.toJson(writer, value_.middleName)
    writer.name("name")
    addressAdapter.toJson(writer, value_.name)
    writer.name("phone")
    addressAdapter.toJson(writer, value_.phone)
    writer.name("player_position_id")
    nullableIntAdapter.toJson(writer, value_.playerPositionId)
    writer.name("starting_point_id")
    nullableIntAdapter.toJson(writer, value_.startingPointId)
    writer.name("status")
    nullableIntAdapter.toJson(writer, value_.status)
    writer.name("token")
    addressAdapter.toJson(writer, value_.token)
    writer.name("username")
    addressAdapter.toJson(writer, value_.username)
    writer.name("club_image")
    addressAdapter.toJson(writer, value_.clubImage)
    writer.name("club_name")
    addressAdapter.toJson(writer, value_.clubName)
    writer.name("jersey_number")
    nullableIntAdapter.toJson(writer, value_.jerseyNumber)
    writer.name("points")
    nullableIntAdapter.toJson(writer, value_.points)
    writer.name("rank")
    nullableIntAdapter.toJson(writer, value_.rank)
    writer.name("point_total")
    nullableIntAdapter.toJson(writer, value_.pointTotal)
    writer.name("row_number")
    nullableIntAdapter.toJson(writer, value_.rowNumber)
    writer.name("overall_rating")
    nullableIntAdapter.toJson(writer, value_.overallRating)
    writer.name("position_name")
    addressAdapter.toJson(writer, value_.positionName)
    // Written with the same capitalised spelling fromJson expects, so the output reads back into
    // teamName.
    writer.name("TeamName")
    addressAdapter.toJson(writer, value_.teamName)
    writer.name("club_module_type")
    addressAdapter.toJson(writer, value_.clubModuleType)
    writer.name("team_id")
    nullableIntAdapter.toJson(writer, value_.teamId)
    writer.name("is_paymentComplete")
    nullableIntAdapter.toJson(writer, value_.isPaymentComplete)
    writer.name("plans")
    // The List<Plan> delegate writes a JSON array with one object per Plan.
    plansAdapter.toJson(writer, value_.plans)
    writer.name("is_club_change")
    nullableIntAdapter.toJson(writer, value_.isClubChange)
    writer.name("is_player_pay")
    nullableIntAdapter.toJson(writer, value_.isPlayerPay)
    writer.name("is_subscription_expire")
    nullableIntAdapter.toJson(writer, value_.isSubscriptionExpire)
    writer.name("isSupport")
    nullableIntAdapter.toJson(writer, value_.isSupport)
    writer.name("isRequested")
    nullableIntAdapter.toJson(writer, value_.isRequested)
    writer.name("total_supporters")
    nullableIntAdapter.toJson(writer, value_.totalSupporters)
    writer.name("is_notification")
    nullableIntAdapter.toJson(writer, value_.isNotification)
      // Written with the same names as the last options entries, including the plural
      // "total_supportings", so the output round-trips through fromJson.
      writer.name("role_id")
      nullableIntAdapter.toJson(writer, value_.roleId)
      writer.name("total_supportings")
      nullableIntAdapter.toJson(writer, value_.totalSupporting)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(User)"
}
