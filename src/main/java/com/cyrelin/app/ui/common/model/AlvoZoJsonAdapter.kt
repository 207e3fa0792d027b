/*
 * Maps JSON objects with up to 32 known keys to AlvoZo values and back. fromJson matches each key
 * by its index in options, reads the value with one of three shared adapters and clears that key's
 * bit in a 32-bit mask. It then builds AlvoZo directly when every key was present, or through a
 * reflectively found defaults-filling constructor otherwise. That constructor is cached in
 * constructorRef. toJson writes all 32 keys in the same order, routing max_score through a
 * qualified adapter and every other field through the plain String? or Int? adapter.
 */
package com.cyrelin.app.ui.common.model

import com.cyrelin.app.data.remote.ApiManager
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AlvoZoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AlvoZo>() {
  /**
   * There are 32 keys, one for each bit of an Int. Each key's position is its when index, its mask
   * bit and its parameter slot in the reflective constructor call. No bit is left in mask for a
   * 33rd key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("description", "distance",
      "duration", "exercise_id", "user_score", "exercise_image_url", "id", "user_program_exe_id",
      "user_program_id", "rest", "is_complete", "is_unlock", "max_score", "name", "reps", "seq_no",
      "sets", "skill_name", "subtitle", "time", "video_audio_url", "video_url", "weight",
      "average", "effort_id", "effort_title", "exe_img_url", "user_distance", "user_time",
      "user_weight", "workout_sumry_date", "complete_date")

  /**
   * Serves all 20 String fields, in both directions.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "description")

  /**
   * Shared by the eleven Int? fields other than max_score.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "duration")

  /**
   * Requested with the ApiManager.StringToInt qualifier, so Moshi returns the Int adapter
   * registered under that annotation instead of the plain one. max_score is the only key read and
   * written through it.
   */
  private val maxScoreAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      setOf(ApiManager.StringToInt()), "maxScore")

  @Volatile
  private var constructorRef: Constructor<AlvoZo>? = null

  /**
   * Unknown keys are discarded. The choice of constructor depends only on which keys appeared,
   * never on their values.
   */
  override fun fromJson(reader: JsonReader): AlvoZo {
    var description: String? = null
    var distance: String? = null
    var duration: Int? = null
    var exerciseId: Int? = null
    var userScore: Int? = null
    var exerciseImageUrl: String? = null
    var id: Int? = null
    var userProgramExeId: Int? = null
    var userProgramId: Int? = null
    var rest: Int? = null
    var isComplete: Int? = null
    var isUnlock: Int? = null
    var maxScore: Int? = null
    var name: String? = null
    var reps: String? = null
    var seqNo: Int? = null
    var sets: String? = null
    var skillName: String? = null
    var subtitle: String? = null
    var time: String? = null
    var videoAudioUrl: String? = null
    var videoUrl: String? = null
    var weight: String? = null
    var average: String? = null
    var effortId: Int? = null
    var effortTitle: String? = null
    var exeImgUrl: String? = null
    var userDistance: String? = null
    var userTime: String? = null
    var userWeight: String? = null
    var workoutSumryDate: String? = null
    var completeDate: String? = null
    // All 32 bits start set, and each known key clears its own bit. After the loop, a bit that is
    // still set marks a key absent from the object.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A key given as JSON null still clears its bit and stores null, which overrides any
          // default. A repeated key keeps its last value.
          description = stringAdapter.fromJson(reader)
          mask = mask and (1 shl 0).inv()
        }
        1 -> {
          distance = stringAdapter.fromJson(reader)
          mask = mask and (1 shl 1).inv()
        }
        2 -> {
          duration = nullableIntAdapter.fromJson(reader)
          mask = mask and (1 shl 2).inv()
        }
        3 -> {
          exerciseId = nullableIntAdapter.fromJson(reader)
          mask = mask and (1 shl 3).inv()
        }
        4 -> {
          userScore = nullableIntAdapter.fromJson(reader)
          mask = mask and (1 shl 4).inv()
        }
        5 -> {
          exerciseImageUrl = stringAdapter.fromJson(reader)
          mask = mask and (1 shl 5).inv()
        }
        6 -> {
          id = nullableIntAdapter.fromJson(reader)
          mask = mask and (1 shl 6).inv()
        }
        7 -> {
          userProgramExeId = nullableIntAdapter.fromJson(reader)
          mask = mask and (1 shl 7).inv()
        }
        8 -> {
          userProgramId = nullableIntAdapter.fromJson(reader)
          mask = mask and (1 shl 8).inv()
        }
        9 -> {
          rest = nullableIntAdapter.fromJson(reader)
          mask = mask and (1 shl 9).inv()
        }
        10 -> {
          isComplete = nullableIntAdapter.fromJson(reader)
          mask = mask and (1 shl 10).inv()
        }
        11 -> {
          isUnlock = nullableIntAdapter.fromJson(reader)
          mask = mask and (1 shl 11).inv()
        }
        12 -> {
          // max_score alone is decoded by the qualified adapter, so the conversion of its raw JSON
          // value is decided there rather than here.
          maxScore = maxScoreAdapter.fromJson(reader)
          mask = mask and (1 shl 12).inv()
        }
        13 -> {
          name = stringAdapter.fromJson(reader)
          mask = mask and (1 shl 13).inv()
        }
        14 -> {
          reps = stringAdapter.fromJson(reader)
          mask = mask and (1 shl 14).inv()
        }
        15 -> {
          seqNo = nullableIntAdapter.fromJson(reader)
          mask = mask and (1 shl 15).inv()
        }
        16 -> {
          sets = stringAdapter.fromJson(reader)
          mask = mask and (1 shl 16).inv()
        }
        17 -> {
          skillName = stringAdapter.fromJson(reader)
          mask = mask and (1 shl 17).inv()
        }
        18 -> {
          subtitle = stringAdapter.fromJson(reader)
          mask = mask and (1 shl 18).inv()
        }
        19 -> {
          time = stringAdapter.fromJson(reader)
          mask = mask and (1 shl 19).inv()
        }
        20 -> {
          videoAudioUrl = stringAdapter.fromJson(reader)
          mask = mask and (1 shl 20).inv()
        }
        21 -> {
          videoUrl = stringAdapter.fromJson(reader)
          mask = mask and (1 shl 21).inv()
        }
        22 -> {
          weight = stringAdapter.fromJson(reader)
          mask = mask and (1 shl 22).inv()
        }
        23 -> {
          average = stringAdapter.fromJson(reader)
          mask = mask and (1 shl 23).inv()
        }
        24 -> {
          effortId = nullableIntAdapter.fromJson(reader)
          mask = mask and (1 shl 24).inv()
        }
        25 -> {
          effortTitle = stringAdapter.fromJson(reader)
          mask = mask and (1 shl 25).inv()
        }
        26 -> {
          exeImgUrl = stringAdapter.fromJson(reader)
          mask = mask and (1 shl 26).inv()
        }
        27 -> {
          userDistance = stringAdapter.fromJson(reader)
          mask = mask and (1 shl 27).inv()
        }
        28 -> {
          userTime = stringAdapter.fromJson(reader)
          mask = mask and (1 shl 28).inv()
        }
        29 -> {
          userWeight = stringAdapter.fromJson(reader)
          mask = mask and (1 shl 29).inv()
        }
        30 -> {
          workoutSumryDate = stringAdapter.fromJson(reader)
          mask = mask and (1 shl 30).inv()
        }
        31 -> {
          completeDate = stringAdapter.fromJson(reader)
          // 1 shl 31 is Int.MIN_VALUE, so this step clears the sign bit. Once every key has been
          // seen, mask reaches exactly 0.
          mask = mask and (1 shl 31).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Zero means all 32 keys were present. For example, an object without complete_date leaves
    // only bit 31 set, so mask is Int.MIN_VALUE (-2147483648) and the defaults constructor is
    // used.
    return if (mask == 0) {
      AlvoZo(
        description = description,
        distance = distance,
        duration = duration,
        exerciseId = exerciseId,
        userScore = userScore,
        exerciseImageUrl = exerciseImageUrl,
        id = id,
        userProgramExeId = userProgramExeId,
        userProgramId = userProgramId,
        rest = rest,
        isComplete = isComplete,
        isUnlock = isUnlock,
        maxScore = maxScore,
        name = name,
        reps = reps,
        seqNo = seqNo,
        sets = sets,
        skillName = skillName,
        subtitle = subtitle,
        time = time,
        videoAudioUrl = videoAudioUrl,
        videoUrl = videoUrl,
        weight = weight,
        average = average,
        effortId = effortId,
        effortTitle = effortTitle,
        exeImgUrl = exeImgUrl,
        userDistance = userDistance,
        userTime = userTime,
        userWeight = userWeight,
        workoutSumryDate = workoutSumryDate,
        completeDate = completeDate
      )
    } else {
      // The parameter list gives the 32 value types in options order, then the Int mask and the
      // marker type. If this list ever disagrees with AlvoZo's declared parameters,
      // getDeclaredConstructor throws NoSuchMethodException the first time an incomplete object is
      // read.
      @Suppress("UNCHECKED_CAST") val localConstructor = this.constructorRef ?: AlvoZo::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, String::class.java, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, String::class.java, String::class.java, Int::class.javaObjectType, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaObjectType, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // Arguments are positional, so their order must follow both options and the type list above.
      // The mask tells the constructor which parameters take defaults, and the trailing null fills
      // the marker parameter.
      localConstructor.newInstance(
        description,
        distance,
        duration,
        exerciseId,
        userScore,
        exerciseImageUrl,
        id,
        userProgramExeId,
        userProgramId,
        rest,
        isComplete,
        isUnlock,
        maxScore,
        name,
        reps,
        seqNo,
        sets,
        skillName,
        subtitle,
        time,
        videoAudioUrl,
        videoUrl,
        weight,
        average,
        effortId,
        effortTitle,
        exeImgUrl,
        userDistance,
        userTime,
        userWeight,
        workoutSumryDate,
        completeDate,
        mask,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: AlvoZo?) {
    // Only non-null objects are written here; null output is left to a nullSafe() wrapper.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written in options order, whether or not its value is null, so a fully
    // serialized object read back with nulls kept takes the direct-constructor path.
    writer.beginObject()
    writer.name("description")
    // A null String goes out as JSON null, and whether its key survives depends on the writer's
    // serializeNulls setting.
    stringAdapter.toJson(writer, value.description)
    writer.name("distance")
    stringAdapter.toJson(writer, value.distance)
    writer.name("duration")
    nullableIntAdapter.toJson(writer, value.duration)
    writer.name("exercise_id")
    nullableIntAdapter.toJson(writer, value.exerciseId)
    writer.name("user_score")
    nullableIntAdapter.toJson(writer, value.userScore)
    writer.name("exercise_image_url")
    stringAdapter.toJson(writer, value.exerciseImageUrl)
    writer.name("id")
    nullableIntAdapter.toJson(writer, value.id)
    writer.name("user_program_exe_id")
    nullableIntAdapter.toJson(writer, value.userProgramExeId)
    writer.name("user_program_id")
    nullableIntAdapter.toJson(writer, value.userProgramId)
    writer.name("rest")
    nullableIntAdapter.toJson(writer, value.rest)
    writer.name("is_complete")
    nullableIntAdapter.toJson(writer, value.isComplete)
    writer.name("is_unlock")
    nullableIntAdapter.toJson(writer, value.isUnlock)
    writer.name("max_score")
    // Written through the same qualified adapter used for reading, so the output form of max_score
    // is whatever that adapter produces, not necessarily a plain number.
    maxScoreAdapter.toJson(writer, value.maxScore)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("reps")
    stringAdapter.toJson(writer, value.reps)
    writer.name("seq_no")
    nullableIntAdapter.toJson(writer, value.seqNo)
    writer.name("sets")
    stringAdapter.toJson(writer, value.sets)
    writer.name("skill_name")
    stringAdapter.toJson(writer, value.skillName)
    writer.name("subtitle")
    stringAdapter.toJson(writer, value.subtitle)
    writer.name("time")
    stringAdapter.toJson(writer, value.time)
    writer.name("video_audio_url")
    stringAdapter.toJson(writer, value.videoAudioUrl)
    writer.name("video_url")
    stringAdapter.toJson(writer, value.videoUrl)
    writer.name("weight")
    stringAdapter.toJson(writer, value.weight)
    writer.name("average")
    stringAdapter.toJson(writer, value.average)
    writer.name("effort_id")
    nullableIntAdapter.toJson(writer, value.effortId)
    writer.name("effort_title")
    stringAdapter.toJson(writer, value.effortTitle)
    writer.name("exe_img_url")
    stringAdapter.toJson(writer, value.exeImgUrl)
    writer.name("user_distance")
    stringAdapter.toJson(writer, value.userDistance)
    writer.name("user_time")
    stringAdapter.toJson(writer, value.userTime)
    writer.name("user_weight")
    stringAdapter.toJson(writer, value.userWeight)
    writer.name("workout_sumry_date")
    stringAdapter.toJson(writer, value.workoutSumryDate)
    writer.name("complete_date")
    stringAdapter.toJson(writer, value.completeDate)
    writer.endObject()
  }

  /**
   * Names the target type so the adapter can be identified in logs and error messages.
   */
  override fun toString(): String = buildString {
      append("GeneratedJsonAdapter(").append("AlvoZo").append(')')
    }
}
