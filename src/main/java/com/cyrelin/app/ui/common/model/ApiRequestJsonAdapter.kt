/*
 * Converts ApiRequest to and from a JSON object with Moshi, mapping 68 JSON keys onto the class's
 * properties. fromJson reads the object once and matches each key against the options table by
 * index. It decodes the value with one of three shared delegate adapters and clears that
 * property's bit in one of three 32-bit masks. If every bit ends up cleared it calls the primary
 * constructor; otherwise it uses the reflected synthetic constructor cached in constructorRef, and
 * the masks tell it which properties keep their declared defaults. toJson writes the same keys in
 * the same order, so the options order, the when indices, the mask bits and both constructor
 * argument lists must stay aligned.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Resolves its three delegate adapters from the given Moshi once, during construction, and reuses
 * them for every read and write.
 */
class ApiRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiRequest>() {
  /**
   * A key's position in this list is the number selectName returns, and both the when branch in
   * fromJson and the mask bit it clears are keyed to that number, so inserting a name anywhere but
   * the end shifts every later index. Keys need not match property names: "id" feeds recordId and
   * "opponent_or_topic" feeds opponent.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("duration", "mode",
      "featured_session_id", "session_id", "trainer_id", "type_id", "user_program_id",
      "program_exercise_id", "info_id", "pro_testing_exercise_id", "user_program_exercise_id",
      "pro_testing_section_id", "program_section_id", "page", "effort_id", "pagesize",
      "p_exercise_id", "user_id", "accept", "challenge_id", "challenge_match_id",
      "is_opponent_accept", "id", "score", "idp_id", "player_id", "notification_id",
      "p_exercise_type", "type", "formats", "exercise_type", "filtertype", "otherfilter", "date",
      "search", "keyword", "grade", "division", "gender", "state", "sorting", "size",
      "device_token", "access_level", "sort_type", "team_id", "season_id", "event_id",
      "age_group_id", "topic_id", "team_event_repeat_id", "start_date", "topic", "positions", "age",
      "end_date", "repeat_on", "opponent_or_topic", "you", "opp", "data", "players", "result", "avg",
      "distance", "time", "weight", "session_note")

  /**
   * One adapter serves every String? property, and the trailing name only labels the lookup.
   * Because it is nullable, it returns null for a JSON null and writes a JSON null for a null
   * property.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "duration")

  /**
   * Shared by all Int? properties and built on the boxed Integer type so that null is allowed. A
   * JSON value that is not an integer makes it throw, which aborts the whole fromJson call.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "featuredSessionId")

  /**
   * Used for the id-like properties typed Any?. Moshi's object adapter keeps whatever the JSON
   * holds, so a number arrives as a Double, a string as a String, an object as a Map and an array
   * as a List, and callers must handle each case.
   */
  private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
      "userProgramId")

  // Cached synthetic constructor that applies the defaults of absent properties.
  @Volatile
  private var constructorRef: Constructor<ApiRequest>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ApiRequest").append(')') }

  /**
   * Keys may arrive in any order. A missing key leaves its local null and its mask bit set, and a
   * key that appears twice keeps its last value. A bit is cleared even when the JSON value is
   * null, so an explicit null is passed to the constructor instead of the property's default.
   */
  override fun fromJson(reader: JsonReader): ApiRequest {
    // All 32 bits start set, meaning "absent, use the default". mask0 tracks options indices 0 to
    // 31, with bit n standing for index n.
    var mask0 = -1
    // A local's starting null matters only once its bit is cleared, because the synthetic
    // constructor ignores every argument whose bit is still set.
    var duration: String? = null
    var mode: String? = null
    var featuredSessionId: Int? = null
    var sessionId: Int? = null
    var trainerId: Int? = null
    var typeId: Int? = null
    // Typed Any? and decoded with nullableAnyAdapter, unlike the Int? ids on either side of it.
    var userProgramId: Any? = null
    var programExerciseId: Any? = null
    var infoId: Int? = null
    var proTestingExerciseId: Any? = null
    var userProgramExerciseId: Any? = null
    var proTestingSectionId: Any? = null
    var programSectionId: Any? = null
    var page: Int? = null
    var effortId: Int? = null
    var pagesize: Int? = null
    var pExerciseId: Int? = null
    var userId: Int? = null
    var accept: Int? = null
    var challengeId: Int? = null
    var challengeMatchId: Int? = null
    var isOpponentAccept: Int? = null
    // Read from key "id" but passed to the constructor as recordId.
    var id: Int? = null
    var score: Int? = null
    var idpId: Int? = null
    var playerId: Int? = null
    var notificationId: String? = null
    var pExerciseType: String? = null
    var type: String? = null
    var formats: String? = null
    var exerciseType: String? = null
    var filterType: String? = null
    var otherfilter: String? = null
    var date: String? = null
    var search: String? = null
    var keyword: String? = null
    var grade: String? = null
    var division: String? = null
    var gender: String? = null
    var state: String? = null
    var sorting: String? = null
    var size: String? = null
    var deviceToken: String? = null
    var accessLevel: String? = null
    var sortType: String? = null
    var teamId: Int? = null
    var seasonId: Int? = null
    var eventId: Int? = null
    var ageGroupId: Int? = null
    var topicId: Int? = null
    var teamEventRepeatId: Int? = null
    var startDate: String? = null
    var topic: String? = null
    var positions: String? = null
    var age: String? = null
    var endDate: String? = null
    var repeatOn: String? = null
    // Read from "opponent_or_topic" and passed as the opponent parameter.
    var opponentOrTopic: String? = null
    var you: String? = null
    var opp: String? = null
    var data: String? = null
    var players: String? = null
    var result: String? = null
    var avg: String? = null
    var distance: String? = null
    var time: String? = null
    var weight: String? = null
    var sessionNote: String? = null
    // mask1 covers indices 32 to 63 as bit n minus 32, and mask2 covers indices 64 to 67 as bit n
    // minus 64. A value of -1 means every bit is set.
    var mask1 = -1
    var mask2 = -1
    // Throws unless the next token opens an object, so a top-level array or primitive fails here.
    reader.beginObject()
    // Loops until the object's closing brace, and each pass consumes exactly one name and its
    // value.
    while (reader.hasNext()) {
      // selectName compares the key against the prepared options and returns its index, or -1 for
      // a key that is not in the list.
      when (reader.selectName(this.options)) {
        0 -> {
          duration = this.stringAdapter.fromJson(reader)
          // Example: clearing bit 0 turns -1 (0xFFFFFFFF) into 0xFFFFFFFE. The bit stays cleared
          // even if "duration" held null.
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          mode = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          // A JSON null yields null here and still clears bit 2, so featuredSessionId becomes null
          // whatever default ApiRequest declares.
          featuredSessionId = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          sessionId = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          trainerId = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> {
          typeId = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 5).inv()
        }
        6 -> {
          // Any JSON value present is kept as it is, so a nested object or array is accepted here
          // rather than rejected.
          userProgramId = this.nullableAnyAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 6).inv()
        }
        7 -> {
          programExerciseId = this.nullableAnyAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 7).inv()
        }
        8 -> {
          infoId = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 8).inv()
        }
        9 -> {
          proTestingExerciseId = this.nullableAnyAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 9).inv()
        }
        10 -> {
          userProgramExerciseId = this.nullableAnyAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 10).inv()
        }
        11 -> {
          proTestingSectionId = this.nullableAnyAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 11).inv()
        }
        12 -> {
          programSectionId = this.nullableAnyAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 12).inv()
        }
        13 -> {
          page = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 13).inv()
        }
        14 -> {
          effortId = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 14).inv()
        }
        15 -> {
          pagesize = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 15).inv()
        }
        16 -> {
          pExerciseId = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 16).inv()
        }
        17 -> {
          userId = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 17).inv()
        }
        18 -> {
          accept = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 18).inv()
        }
        19 -> {
          challengeId = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 19).inv()
        }
        20 -> {
          challengeMatchId = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 20).inv()
        }
        21 -> {
          isOpponentAccept = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 21).inv()
        }
        22 -> {
          id = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 22).inv()
        }
        23 -> {
          score = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 23).inv()
        }
        24 -> {
          idpId = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 24).inv()
        }
        25 -> {
          playerId = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 25).inv()
        }
        26 -> {
          // notification_id is read as a String, and Moshi's nextString returns the string form of
          // a JSON number instead of rejecting it.
          notificationId = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 26).inv()
        }
        27 -> {
          pExerciseType = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 27).inv()
        }
        28 -> {
          type = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 28).inv()
        }
        29 -> {
          formats = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 29).inv()
        }
        30 -> {
          exerciseType = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 30).inv()
        }
        31 -> {
          filterType = this.stringAdapter.fromJson(reader)
          // 1 shl 31 is Int.MIN_VALUE, so its inverse 0x7FFFFFFF clears the sign bit. Once all of
          // indices 0 to 31 have been read, mask0 is exactly 0.
          mask0 = mask0 and (1 shl 31).inv()
        }
        32 -> {
          otherfilter = this.stringAdapter.fromJson(reader)
          // Index 32 restarts at bit 0 of a second mask, because a 32-bit Int has no bit past 31.
          mask1 = mask1 and (1 shl 0).inv()
        }
        33 -> {
          date = this.stringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 1).inv()
        }
        34 -> {
          search = this.stringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 2).inv()
        }
        35 -> {
          keyword = this.stringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 3).inv()
        }
        36 -> {
          grade = this.stringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 4).inv()
        }
        37 -> {
          division = this.stringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 5).inv()
        }
        38 -> {
          gender = this.stringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 6).inv()
        }
        39 -> {
          state = this.stringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 7).inv()
        }
        40 -> {
          sorting = this.stringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 8).inv()
        }
        41 -> {
          size = this.stringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 9).inv()
        }
        42 -> {
          deviceToken = this.stringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 10).inv()
        }
        43 -> {
          accessLevel = this.stringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 11).inv()
        }
        44 -> {
          sortType = this.stringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 12).inv()
        }
        45 -> {
          // teamId resumes the Int? group inside mask1, at bit 13 for index 45.
          teamId = this.nullableIntAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 13).inv()
        }
        46 -> {
          seasonId = this.nullableIntAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 14).inv()
        }
        47 -> {
          eventId = this.nullableIntAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 15).inv()
        }
        48 -> {
          ageGroupId = this.nullableIntAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 16).inv()
        }
        49 -> {
          topicId = this.nullableIntAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 17).inv()
        }
        50 -> {
          teamEventRepeatId = this.nullableIntAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 18).inv()
        }
        51 -> {
          startDate = this.stringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 19).inv()
        }
        52 -> {
          topic = this.stringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 20).inv()
        }
        53 -> {
          positions = this.stringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 21).inv()
        }
        54 -> {
          age = this.stringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 22).inv()
        }
        55 -> {
          endDate = this.stringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 23).inv()
        }
        56 -> {
          repeatOn = this.stringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 24).inv()
        }
        57 -> {
          opponentOrTopic = this.stringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 25).inv()
        }
        58 -> {
          you = this.stringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 26).inv()
        }
        59 -> {
          opp = this.stringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 27).inv()
        }
        60 -> {
          data = this.stringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 28).inv()
        }
        61 -> {
          players = this.stringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 29).inv()
        }
        62 -> {
          result = this.stringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 30).inv()
        }
        63 -> {
          avg = this.stringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 31).inv()
        }
        64 -> {
          distance = this.stringAdapter.fromJson(reader)
          // Index 64 starts mask2 at bit 0. Only bits 0 to 3 are used, so its upper 28 bits stay
          // set.
          mask2 = mask2 and (1 shl 0).inv()
        }
        65 -> {
          time = this.stringAdapter.fromJson(reader)
          mask2 = mask2 and (1 shl 1).inv()
        }
        66 -> {
          weight = this.stringAdapter.fromJson(reader)
          mask2 = mask2 and (1 shl 2).inv()
        }
        67 -> {
          sessionNote = this.stringAdapter.fromJson(reader)
          // Index 67, the last key, clears bit 3 of mask2. A property added after it would use bit
          // 4, and the all-present check below would then compare mask2 with 0xFFFFFFE0 instead of
          // 0xFFFFFFF0.
          mask2 = mask2 and (1 shl 3).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value still has to be consumed before the next selectName call, so it is skipped
          // along with the name.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, which leaves the caller's reader positioned after this object.
    reader.endObject()
    // Every property was present: the primary constructor can be used directly.
    if (mask0 == 0 && mask1 == 0 && mask2 == 0xfffffff0.toInt()) {
      // Reached only when all 68 keys were present: mask0 and mask1 are 0, and mask2 is
      // 0xFFFFFFF0, with its four used bits cleared and its 28 unused bits still set. This path
      // needs no reflection, and the named arguments make their order irrelevant.
      return ApiRequest(
          duration = duration,
          mode = mode,
          featuredSessionId = featuredSessionId,
          sessionId = sessionId,
          trainerId = trainerId,
          typeId = typeId,
          userProgramId = userProgramId,
          programExerciseId = programExerciseId,
          infoId = infoId,
          proTestingExerciseId = proTestingExerciseId,
          userProgramExerciseId = userProgramExerciseId,
          proTestingSectionId = proTestingSectionId,
          programSectionId = programSectionId,
          page = page,
          effortId = effortId,
          pagesize = pagesize,
          pExerciseId = pExerciseId,
          userId = userId,
          accept = accept,
          challengeId = challengeId,
          challengeMatchId = challengeMatchId,
          isOpponentAccept = isOpponentAccept,
          recordId = id,
          score = score,
          idpId = idpId,
          playerId = playerId,
          notificationId = notificationId,
          pExerciseType = pExerciseType,
          type = type,
          formats = formats,
          exerciseType = exerciseType,
          filterType = filterType,
          otherFilter = otherfilter,
          date = date,
          search = search,
          keyword = keyword,
          grade = grade,
          division = division,
          gender = gender,
          state = state,
          sorting = sorting,
          size = size,
          deviceToken = deviceToken,
          accessLevel = accessLevel,
          sortType = sortType,
          teamId = teamId,
          seasonId = seasonId,
          eventId = eventId,
          ageGroupId = ageGroupId,
          topicId = topicId,
          teamEventRepeatId = teamEventRepeatId,
          startDate = startDate,
          topic = topic,
          positions = positions,
          age = age,
          endDate = endDate,
          repeatOn = repeatOn,
          opponent = opponentOrTopic,
          you = you,
          opp = opp,
          data = data,
          players = players,
          result = result,
          avg = avg,
          distance = distance,
          time = time,
          weight = weight,
          sessionNote = sessionNote
      )
    } else {
      // The reflective lookup runs only the first time an incomplete object is read. A race
      // between threads can at most repeat the lookup, since each thread stores an equivalent
      // constructor. The type list gives the 68 property types in primary-constructor order, then
      // three primitive Int masks and the marker, and it must match ApiRequest exactly or
      // getDeclaredConstructor throws NoSuchMethodException.
      val localConstructor: Constructor<ApiRequest> = this.constructorRef
          ?: ApiRequest::class.java.getDeclaredConstructor(
              String::class.java, String::class.java,
              Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
              Int::class.javaObjectType,
              Any::class.java, Any::class.java,
              Int::class.javaObjectType,
              Any::class.java, Any::class.java, Any::class.java, Any::class.java,
              Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
              Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
              Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
              Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
              Int::class.javaObjectType,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java,
              Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
              Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java,
              Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // Arguments are positional and must follow the order of the parameter types above. The
      // constructor substitutes each property's default wherever its bit is still set. Example: a
      // body holding only "page": 2 gives mask0 = -1 and not 0x2000 = 0xFFFFDFFF, so page is 2 and
      // every other property takes its declared default. The marker only selects the synthetic
      // overload and is passed as null. An exception thrown inside the constructor reaches the
      // caller wrapped in InvocationTargetException.
      return localConstructor.newInstance(
          duration, mode, featuredSessionId, sessionId, trainerId, typeId, userProgramId,
          programExerciseId, infoId, proTestingExerciseId, userProgramExerciseId,
          proTestingSectionId, programSectionId, page, effortId, pagesize, pExerciseId, userId,
          accept, challengeId, challengeMatchId, isOpponentAccept, id, score, idpId, playerId,
          notificationId, pExerciseType, type, formats, exerciseType, filterType, otherfilter, date,
          search, keyword, grade, division, gender, state, sorting, size, deviceToken, accessLevel,
          sortType, teamId, seasonId, eventId, ageGroupId, topicId, teamEventRepeatId, startDate,
          topic, positions, age, endDate, repeatOn, opponentOrTopic, you, opp, data, players, result,
          avg, distance, time, weight,
          sessionNote,
          mask0, mask1, mask2,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Writes all 68 keys in options order. Each delegate writes a JSON null for a null property, so
   * whether such a key appears as null or is dropped depends on the writer's serializeNulls
   * setting.
   */
  override fun toJson(writer: JsonWriter, value_: ApiRequest?) {
    if (value_ == null) {
      // This adapter does not accept null itself. Moshi's nullSafe wrapper is what writes a JSON
      // null for a null ApiRequest.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The object is opened before any name is written, and every name call below is followed by
    // exactly one value call, as JsonWriter requires.
    writer.beginObject()
    writer.name("duration")
    // Key strings are written literally here rather than taken from options, so renaming a key
    // means changing it in both places.
    this.stringAdapter.toJson(writer, value_.duration)
    writer.name("mode")
    this.stringAdapter.toJson(writer, value_.mode)
    writer.name("featured_session_id")
    this.nullableIntAdapter.toJson(writer, value_.featuredSessionId)
    writer.name("session_id")
    this.nullableIntAdapter.toJson(writer, value_.sessionId)
    writer.name("trainer_id")
    this.nullableIntAdapter.toJson(writer, value_.trainerId)
    writer.name("type_id")
    this.nullableIntAdapter.toJson(writer, value_.typeId)
    writer.name("user_program_id")
    // Any? values are written according to their runtime type, so a Double that came from JSON
    // goes out as a number such as 5.0.
    this.nullableAnyAdapter.toJson(writer, value_.userProgramId)
    writer.name("program_exercise_id")
    this.nullableAnyAdapter.toJson(writer, value_.programExerciseId)
    writer.name("info_id")
    this.nullableIntAdapter.toJson(writer, value_.infoId)
    writer.name("pro_testing_exercise_id")
    this.nullableAnyAdapter.toJson(writer, value_.proTestingExerciseId)
    writer.name("user_program_exercise_id")
    this.nullableAnyAdapter.toJson(writer, value_.userProgramExerciseId)
    writer.name("pro_testing_section_id")
    this.nullableAnyAdapter.toJson(writer, value_.proTestingSectionId)
    writer.name("program_section_id")
    this.nullableAnyAdapter.toJson(writer, value_.programSectionId)
    writer.name("page")
    this.nullableIntAdapter.toJson(writer, value_.page)
    writer.name("effort_id")
    this.nullableIntAdapter.toJson(writer, value_.effortId)
    writer.name("pagesize")
    this.nullableIntAdapter.toJson(writer, value_.pagesize)
    writer.name("p_exercise_id")
    this.nullableIntAdapter.toJson(writer, value_.pExerciseId)
    writer.name("user_id")
    this.nullableIntAdapter.toJson(writer, value_.userId)
    writer.name("accept")
    this.nullableIntAdapter.toJson(writer, value_.accept)
    writer.name("challenge_id")
    this.nullableIntAdapter.toJson(writer, value_.challengeId)
    writer.name("challenge_match_id")
    this.nullableIntAdapter.toJson(writer, value_.challengeMatchId)
    writer.name("is_opponent_accept")
    this.nullableIntAdapter.toJson(writer, value_.isOpponentAccept)
    writer.name("id")
    // recordId goes out under "id", the same key fromJson reads it from, so a round trip keeps the
    // value.
    this.nullableIntAdapter.toJson(writer, value_.recordId)
    writer.name("score")
    this.nullableIntAdapter.toJson(writer, value_.score)
    writer.name("idp_id")
    this.nullableIntAdapter.toJson(writer, value_.idpId)
    writer.name("player_id")
    this.nullableIntAdapter.toJson(writer, value_.playerId)
    writer.name("notification_id")
    this.stringAdapter.toJson(writer, value_.notificationId)
    writer.name("p_exercise_type")
    this.stringAdapter.toJson(writer, value_.pExerciseType)
    writer.name("type")
    this.stringAdapter.toJson(writer, value_.type)
    writer.name("formats")
    this.stringAdapter.toJson(writer, value_.formats)
    writer.name("exercise_type")
    this.stringAdapter.toJson(writer, value_.exerciseType)
    writer.name("filtertype")
    this.stringAdapter.toJson(writer, value_.filterType)
    writer.name("otherfilter")
    // The property otherFilter is written as "otherfilter", matching index 32 in options.
    this.stringAdapter.toJson(writer, value_.otherFilter)
    writer.name("date")
    this.stringAdapter.toJson(writer, value_.date)
    writer.name("search")
    this.stringAdapter.toJson(writer, value_.search)
    writer.name("keyword")
    this.stringAdapter.toJson(writer, value_.keyword)
    writer.name("grade")
    this.stringAdapter.toJson(writer, value_.grade)
    writer.name("division")
    this.stringAdapter.toJson(writer, value_.division)
    writer.name("gender")
    this.stringAdapter.toJson(writer, value_.gender)
    writer.name("state")
    this.stringAdapter.toJson(writer, value_.state)
    writer.name("sorting")
    this.stringAdapter.toJson(writer, value_.sorting)
    writer.name("size")
    this.stringAdapter.toJson(writer, value_.size)
    writer.name("device_token")
    this.stringAdapter.toJson(writer, value_.deviceToken)
    writer.name("access_level")
    this.stringAdapter.toJson(writer, value_.accessLevel)
    writer.name("sort_type")
    this.stringAdapter.toJson(writer, value_.sortType)
    writer.name("team_id")
    this.nullableIntAdapter.toJson(writer, value_.teamId)
    writer.name("season_id")
    this.nullableIntAdapter.toJson(writer, value_.seasonId)
    writer.name("event_id")
    this.nullableIntAdapter.toJson(writer, value_.eventId)
    writer.name("age_group_id")
    this.nullableIntAdapter.toJson(writer, value_.ageGroupId)
    writer.name("topic_id")
    this.nullableIntAdapter.toJson(writer, value_.topicId)
    writer.name("team_event_repeat_id")
    this.nullableIntAdapter.toJson(writer, value_.teamEventRepeatId)
    writer.name("start_date")
    this.stringAdapter.toJson(writer, value_.startDate)
    writer.name("topic")
    this.stringAdapter.toJson(writer, value_.topic)
    writer.name("positions")
    this.stringAdapter.toJson(writer, value_.positions)
    writer.name("age")
    this.stringAdapter.toJson(writer, value_.age)
    writer.name("end_date")
    this.stringAdapter.toJson(writer, value_.endDate)
    writer.name("repeat_on")
    this.stringAdapter.toJson(writer, value_.repeatOn)
    writer.name("opponent_or_topic")
    // opponent is written under "opponent_or_topic", the key fromJson reads it from.
    this.stringAdapter.toJson(writer, value_.opponent)
    writer.name("you")
    this.stringAdapter.toJson(writer, value_.you)
    writer.name("opp")
    this.stringAdapter.toJson(writer, value_.opp)
    writer.name("data")
    this.stringAdapter.toJson(writer, value_.data)
    writer.name("players")
    this.stringAdapter.toJson(writer, value_.players)
    writer.name("result")
    this.stringAdapter.toJson(writer, value_.result)
    writer.name("avg")
    this.stringAdapter.toJson(writer, value_.avg)
    writer.name("distance")
    this.stringAdapter.toJson(writer, value_.distance)
    writer.name("time")
    this.stringAdapter.toJson(writer, value_.time)
    writer.name("weight")
    this.stringAdapter.toJson(writer, value_.weight)
    writer.name("session_note")
    this.stringAdapter.toJson(writer, value_.sessionNote)
    writer.endObject()
  }
}
