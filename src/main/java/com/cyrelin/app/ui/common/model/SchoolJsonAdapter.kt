/*
 * Maps School to and from a flat JSON object of 21 keys, mixing strings and nullable integers,
 * with one shared String adapter and one shared Int adapter. fromJson reads keys in any order,
 * skips unknown ones, stores each value in a local and clears the bit matching the key's position
 * in options. If the low 21 bits are all cleared, it uses the primary constructor. Any gap sends
 * the values and the mask to the synthetic defaults constructor, which is looked up once and
 * cached in constructorRef. toJson emits all 21 keys in options order.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SchoolJsonAdapter(moshi: Moshi) : JsonAdapter<School>() {
    /**
     * The index in this list is the branch number in fromJson, so inserting or reordering a key
     * means renumbering the branches and mask bits to match. Matching is exact and case-sensitive,
     * so RPI and WLT must arrive in capitals.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("coach_rank",
        "seasons_name", "conference_id", "conference_name", "division_id", "division_name",
        "email", "finish", "gender", "head_coach", "id", "image", "ischecked", "RPI",
        "school_name", "size_of_school", "state_id", "state_name", "city_name", "WLT", "website")

    /**
     * Every String property is read and written through this single adapter; the field name passed
     * here does not tie it to coachRank alone.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "coachRank")

    /**
     * Likewise shared by conferenceId, divisionId, the id key, ischecked and stateId.
     */
    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "conferenceId")

    override fun toString(): String = "GeneratedJsonAdapter(School)"
    override fun fromJson(reader: JsonReader): School {
        var coachRank: String? = null
        var seasonName: String? = null
        var conferenceId: Int? = null
        var conferenceName: String? = null
        var divisionId: Int? = null
        var divisionName: String? = null
        var email: String? = null
        var finish: String? = null
        var gender: String? = null
        var headCoach: String? = null
        var schoolId: Int? = null
        var image: String? = null
        var ischecked: Int? = null
        var rpi: String? = null
        var schoolName: String? = null
        var sizeOfSchool: String? = null
        var stateId: Int? = null
        var stateName: String? = null
        var cityName: String? = null
        var wlt: String? = null
        var website: String? = null

        // Bit i stands for key i of options. It starts set, meaning not read and the default
        // should be used, and is cleared once that key's value is read.
        var mask0 = -1
        // beginObject throws if the next token is not the start of an object.
        reader.beginObject()
        // Duplicate keys are accepted, and the last value read wins, since its bit was already
        // cleared.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    coachRank = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    seasonName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    conferenceId = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    conferenceName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    divisionId = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    divisionName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    email = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    finish = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    gender = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    headCoach = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    // The JSON key id lands in the local schoolId and later goes to the
                    // constructor's id parameter.
                    schoolId = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    image = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    // As with every key, an explicit JSON null here still clears the bit, so
                    // ischecked becomes null rather than its default.
                    ischecked = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    rpi = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    schoolName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    sizeOfSchool = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    stateId = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    stateName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    cityName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    // WLT is stored as wlt and passed on as winLossTie.
                    wlt = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                20 -> {
                    website = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffefffff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unrecognised keys are consumed whole, including nested objects or arrays,
                    // and leave the mask untouched.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffe00000 is the mask with bits 0 through 20 cleared. If every key but id arrives, bit
        // 10 stays set and the mask is 0xffe00400, so the defaults path gives id its declared
        // default instead of null.
        return if (mask0 == 0xffe00000.toInt()) {
            // Every property was read: constructor fast path
            School(
                coachRank = coachRank,
                seasonName = seasonName,
                conferenceId = conferenceId,
                conferenceName = conferenceName,
                divisionId = divisionId,
                divisionName = divisionName,
                email = email,
                finish = finish,
                gender = gender,
                headCoach = headCoach,
                id = schoolId,
                image = image,
                ischecked = ischecked,
                rpi = rpi,
                schoolName = schoolName,
                sizeOfSchool = sizeOfSchool,
                stateId = stateId,
                stateName = stateName,
                cityName = cityName,
                winLossTie = wlt,
                website = website
            )
        } else {
            // Some properties missing: the defaults constructor fills them in
            val localConstructor: Constructor<School> = this.constructorRef ?:
                School::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java,Int::class.javaObjectType, String::class.java,
                    Int::class.javaObjectType, String::class.java,
                    String::class.java, String::class.java,String::class.java, String::class.java,
                    Int::class.javaObjectType,String::class.java, Int::class.javaObjectType,
                    String::class.java, String::class.java,String::class.java, Int::class.javaObjectType,
                    String::class.java, String::class.java, String::class.java,String::class.java,
                     Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // Argument order must mirror the parameter type list above and School's constructor:
            // 21 property values, then the mask as an int, then null for the marker.
            localConstructor.newInstance(
                coachRank,
                seasonName,
                conferenceId,
                conferenceName,
                divisionId,
                divisionName,
                email,
                finish,
                gender,
                headCoach,
                schoolId,image,ischecked,rpi,schoolName,sizeOfSchool,stateId,stateName,cityName,wlt,website,
                mask0,
                null
            )
        }
    }
    /**
     * Cached defaults constructor. It is volatile so one thread's lookup is visible to others, and
     * a race between first callers only repeats the reflection.
     */
    @Volatile
    private var constructorRef: Constructor<School>? = null

    override fun toJson(writer: JsonWriter, value: School?) {
        // Nothing is written for a null School; the caller must wrap the adapter with nullSafe()
        // instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        // Keys are written with the same spelling as options, so the output reads back through
        // fromJson.
        writer.name("coach_rank")
        stringAdapter.toJson(writer, value.coachRank)
        writer.name("seasons_name")
        stringAdapter.toJson(writer, value.seasonName)
        writer.name("conference_id")
        integerAdapter.toJson(writer, value.conferenceId)
        writer.name("conference_name")
        stringAdapter.toJson(writer, value.conferenceName)
        writer.name("division_id")
        integerAdapter.toJson(writer, value.divisionId)
        writer.name("division_name")
        stringAdapter.toJson(writer, value.divisionName)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("finish")
        stringAdapter.toJson(writer, value.finish)
        writer.name("gender")
        stringAdapter.toJson(writer, value.gender)
        writer.name("head_coach")
        stringAdapter.toJson(writer, value.headCoach)
        writer.name("id")
        // The id property goes out under the id key, the one fromJson reads into schoolId.
        integerAdapter.toJson(writer, value.id)
        writer.name("image")
        stringAdapter.toJson(writer, value.image)
        writer.name("ischecked")
        integerAdapter.toJson(writer, value.ischecked)
        writer.name("RPI")
        stringAdapter.toJson(writer, value.rpi)
        writer.name("school_name")
        stringAdapter.toJson(writer, value.schoolName)
        writer.name("size_of_school")
        stringAdapter.toJson(writer, value.sizeOfSchool)
        writer.name("state_id")
        integerAdapter.toJson(writer, value.stateId)
        writer.name("state_name")
        stringAdapter.toJson(writer, value.stateName)
        writer.name("city_name")
        stringAdapter.toJson(writer, value.cityName)
        writer.name("WLT")
        // winLossTie goes out under WLT, the key fromJson reads into wlt.
        stringAdapter.toJson(writer, value.winLossTie)
        writer.name("website")
        stringAdapter.toJson(writer, value.website)
        writer.endObject()
    }

}
