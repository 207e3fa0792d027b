/*
 * Converts Challenge values to and from JSON objects with Moshi, using 59 JSON keys, one shared
 * Int? adapter and one shared String? adapter. Reading matches each key by its position in
 * `options` and records which keys appeared in two bitmasks. When all 59 keys appeared, the
 * Challenge is built with its ordinary constructor. Otherwise a default-argument constructor is
 * found by reflection and given the masks, so Challenge's own defaults fill the absent properties.
 * Writing emits the same keys in the same order, so the key list, the `when` indices, the mask
 * bits and the constructor parameter order must stay aligned.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Adapter for Challenge. Its two value adapters are resolved once from the Moshi instance passed
 * in; the reflective constructor is resolved lazily on the first read that lacks a key.
 */
class ChallengeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Challenge>() {
    /**
     * Position in this list is the index that selectName returns and that `fromJson` branches on,
     * so inserting or reordering a name shifts every later branch and mask bit. For example,
     * "challenge_id" sits at index 3, which is branch 3 and bit 3 of mask0. Indices 32 to 58 go to
     * mask1. "challenge_exercises_name" and "challenge_exercise_name" are separate keys that feed
     * separate properties. Keys such as "isVoted" are camelCase and must match the payload
     * exactly.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("challenge_exercise_id",
            "challenge_exercises_name", "challenge_exercise_name", "challenge_id", "from_user_id",
            "from_user_name", "from_user_image", "from_user_video", "from_user_video_thumb",
            "hashtags", "hastag_id", "is_opponent_accept", "location", "opponent_user_id",
            "opponent_user_image", "opponent_user_name", "opponent_user_video", "type",
            "video_preview_url", "challenge_exercise_video_preview_url",
            "challenge_exercise_video_url", "video_url", "createdon", "opponent_accept_date",
            "from_user_result", "is_complete", "title", "to_user_result", "total_likes_on_result",
            "total_votes", "isVoted", "vote_to_user", "voted_users", "is_winner",
            "is_winner_result", "createdby", "id", "modifiedon", "opponent_user_video_thumb",
            "rowstatus", "from_name", "opponent_name", "description", "user_stories_hashtags",
            "challenge_exercise_type", "isMatchResultLike", "modifiedby", "total_likes",
            "isStoryLike", "match_liked_users", "end_time", "image", "isQuoteLike",
            "quote_liked_users", "start_time", "isRequested", "isSupport", "thumb_url",
            "user_id")

    /**
     * A single boxed-Integer adapter serves every Int? property, not only the one named in the
     * label; the label only names the field in lookup error messages. It is requested with no
     * qualifier annotations.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "challengeExerciseId")

    /**
     * A single String adapter serves every String? property, whatever the label says; it is
     * requested with no qualifier annotations, like the Int? adapter.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "challengeExercisesName")

    /**
     * Holds the default-argument constructor after the first lookup. Volatile makes a stored value
     * visible to other threads. Two threads that miss at the same time each look it up and store
     * an equivalent result, and the last write stays.
     */
    @Volatile
    private var constructorCache: Constructor<Challenge>? = null

    /**
     * Fixed label used when the adapter is printed, for example in Moshi error messages; it does
     * not depend on the Moshi instance.
     */
    override fun toString(): String = "GeneratedJsonAdapter(${"Challenge"})"

    /**
     * Reads one JSON object into a Challenge. Keys may arrive in any order. An absent key leaves
     * its local null and its mask bit set, and a key whose value is JSON null stores null and
     * clears the bit. These two cases differ once the default-argument constructor runs. A
     * duplicate key overwrites the earlier value. Malformed input or a value of the wrong type
     * makes the underlying adapter throw, and no Challenge is returned.
     */
    override fun fromJson(reader: JsonReader): Challenge {
        // One nullable local per key, each starting at null, so a key never seen still has a value
        // to pass to either constructor.
        var challengeExerciseId: Int? = null
        var challengeExercisesName: String? = null
        var challengeExerciseName: String? = null
        var challengeId: Int? = null
        var fromUserId: Int? = null
        var fromUserName: String? = null
        var fromUserImage: String? = null
        var fromUserVideo: String? = null
        var fromUserVideoThumb: String? = null
        var hashtags: String? = null
        var hastagId: String? = null
        var isOpponentAccept: Int? = null
        var location: String? = null
        var opponentUserId: Int? = null
        var opponentUserImage: String? = null
        var opponentUserName: String? = null
        var opponentUserVideo: String? = null
        var type: String? = null
        var videoPreviewUrl: String? = null
        var challengeExerciseVideoPreviewUrl: String? = null
        var challengeExerciseVideoUrl: String? = null
        var videoUrl: String? = null
        var createdon: String? = null
        var opponentAcceptDate: String? = null
        var fromUserResult: String? = null
        var isComplete: Int? = null
        var title: String? = null
        var toUserResult: String? = null
        var totalLikesOnResult: Int? = null
        var totalVotes: Int? = null
        var isVoted: Int? = null
        var voteToUser: String? = null
        var votedUsers: String? = null
        var isWinner: Int? = null
        var isWinnerResult: String? = null
        var createdby: Int? = null
        var id: Int? = null
        var modifiedon: String? = null
        var opponentUserVideoThumb: String? = null
        var rowstatus: Int? = null
        var fromName: String? = null
        var opponentName: String? = null
        var description: String? = null
        var userStoriesHashtags: String? = null
        var challengeExerciseType: String? = null
        var isMatchResultLike: Int? = null
        var modifiedby: String? = null
        var totalLikes: Int? = null
        var isStoryLike: Int? = null
        var matchLikedUsers: String? = null
        var endTime: String? = null
        var image: String? = null
        var isQuoteLike: Int? = null
        var quoteLikedUsers: String? = null
        var startTime: String? = null
        var isRequested: String? = null
        var isSupport: String? = null
        var thumbUrl: String? = null
        var userId: Int? = null
        // A cleared bit marks a property that was present in the JSON.
        var mask0 = -1
        // mask1 tracks option indices 32 to 58, bit (i - 32) for index i. Only bits 0 to 26 are
        // ever cleared, so bits 27 to 31 stay set.
        var mask1 = -1
        // Throws if the next token is not the start of an object, so an array or a bare value at
        // this position fails before any field is read.
        reader.beginObject()
        // Runs until the closing brace of this object. Nested values are consumed whole by the
        // value adapters or by skipValue, so the loop only ever sees this object's own keys.
        while (reader.hasNext()) {
            // selectName matches the next key against `options` and consumes it on a hit,
            // returning its index. On a miss it returns -1 and leaves the key unread.
            when (reader.selectName(options)) {
                0 -> {
                    // The adapter reads exactly one value, either a number or null. After that,
                    // the reader is positioned at the next key.
                    challengeExerciseId = integerAdapter.fromJson(reader)
                    // 0xfffffffe is every bit except bit 0, so AND-ing clears only this key's bit.
                    // Each later branch uses the mask with its own index's bit cleared.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    challengeExercisesName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    challengeExerciseName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    challengeId = integerAdapter.fromJson(reader)
                    // Index 3 clears bit 3: 0xfffffff7 is ~(1 shl 3). For instance, a payload
                    // holding only "challenge_id" ends with mask0 = 0xfffffff7 and mask1 = -1.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    fromUserId = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    fromUserName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    fromUserImage = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    fromUserVideo = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    fromUserVideoThumb = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    hashtags = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    hastagId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    isOpponentAccept = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    location = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    opponentUserId = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    opponentUserImage = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    opponentUserName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    opponentUserVideo = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    type = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    videoPreviewUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    challengeExerciseVideoPreviewUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                20 -> {
                    challengeExerciseVideoUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffefffff.toInt()
                }
                21 -> {
                    videoUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffdfffff.toInt()
                }
                22 -> {
                    createdon = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffbfffff.toInt()
                }
                23 -> {
                    opponentAcceptDate = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xff7fffff.toInt()
                }
                24 -> {
                    fromUserResult = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfeffffff.toInt()
                }
                25 -> {
                    isComplete = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfdffffff.toInt()
                }
                26 -> {
                    title = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfbffffff.toInt()
                }
                27 -> {
                    toUserResult = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xf7ffffff.toInt()
                }
                28 -> {
                    totalLikesOnResult = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xefffffff.toInt()
                }
                29 -> {
                    totalVotes = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xdfffffff.toInt()
                }
                30 -> {
                    isVoted = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xbfffffff.toInt()
                }
                31 -> {
                    voteToUser = stringAdapter.fromJson(reader)
                    // Index 31 clears the top bit. 0x7fffffff already fits in an Int, so no
                    // toInt() conversion is needed, unlike the other masks.
                    mask0 = mask0 and 0x7fffffff
                }
                32 -> {
                    votedUsers = stringAdapter.fromJson(reader)
                    // From index 32 on, bits go into mask1 at (index - 32); voted_users at index
                    // 32 clears bit 0 of mask1.
                    mask1 = mask1 and 0xfffffffe.toInt()
                }
                33 -> {
                    isWinner = integerAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffffd.toInt()
                }
                34 -> {
                    isWinnerResult = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffffb.toInt()
                }
                35 -> {
                    createdby = integerAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffff7.toInt()
                }
                36 -> {
                    id = integerAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffffef.toInt()
                }
                37 -> {
                    modifiedon = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffffdf.toInt()
                }
                38 -> {
                    opponentUserVideoThumb = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffffbf.toInt()
                }
                39 -> {
                    rowstatus = integerAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffff7f.toInt()
                }
                40 -> {
                    fromName = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffeff.toInt()
                }
                41 -> {
                    opponentName = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffdff.toInt()
                }
                42 -> {
                    description = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffbff.toInt()
                }
                43 -> {
                    userStoriesHashtags = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffff7ff.toInt()
                }
                44 -> {
                    challengeExerciseType = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffefff.toInt()
                }
                45 -> {
                    isMatchResultLike = integerAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffdfff.toInt()
                }
                46 -> {
                    modifiedby = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffbfff.toInt()
                }
                47 -> {
                    totalLikes = integerAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffff7fff.toInt()
                }
                48 -> {
                    isStoryLike = integerAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffeffff.toInt()
                }
                49 -> {
                    matchLikedUsers = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffdffff.toInt()
                }
                50 -> {
                    endTime = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffbffff.toInt()
                }
                51 -> {
                    image = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfff7ffff.toInt()
                }
                52 -> {
                    isQuoteLike = integerAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffefffff.toInt()
                }
                53 -> {
                    quoteLikedUsers = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffdfffff.toInt()
                }
                54 -> {
                    startTime = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffbfffff.toInt()
                }
                55 -> {
                    isRequested = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xff7fffff.toInt()
                }
                56 -> {
                    isSupport = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfeffffff.toInt()
                }
                57 -> {
                    thumbUrl = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfdffffff.toInt()
                }
                58 -> {
                    userId = integerAdapter.fromJson(reader)
                    // user_id at index 58 clears bit 26 of mask1 (58 - 32 = 26), 0xfbffffff being
                    // ~(1 shl 26). This is the highest bit any key owns.
                    mask1 = mask1 and 0xfbffffff.toInt()
                }
                -1 -> {
                    // Because selectName left the unmatched name unread, it must be skipped before
                    // skipValue can discard its value, which may be a whole nested object or
                    // array.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace and throws if the object is not properly closed.
        reader.endObject()
        // This is true only when all 59 keys appeared. mask0 has all 32 bits cleared, and mask1
        // has bits 0 to 26 cleared while bits 27 to 31 keep their starting value, which is
        // 0xf8000000. A single missing key, for example "id" at index 36, leaves bit 4 of mask1
        // set. The read then goes to the reflective path.
        if (mask0 == 0 && mask1 == 0xf8000000.toInt()) {
            // Every value was supplied by the JSON, possibly as null, so the plain constructor is
            // called and Challenge's defaults are never used.
            return Challenge(
                challengeExerciseId = challengeExerciseId,
                challengeExercisesName = challengeExercisesName,
                challengeExerciseName = challengeExerciseName,
                challengeId = challengeId,
                fromUserId = fromUserId,
                fromUserName = fromUserName,
                fromUserImage = fromUserImage,
                fromUserVideo = fromUserVideo,
                fromUserVideoThumb = fromUserVideoThumb,
                hashtags = hashtags,
                hastagId = hastagId,
                isOpponentAccept = isOpponentAccept,
                location = location,
                opponentUserId = opponentUserId,
                opponentUserImage = opponentUserImage,
                opponentUserName = opponentUserName,
                opponentUserVideo = opponentUserVideo,
                type = type,
                videoPreviewUrl = videoPreviewUrl,
                challengeExerciseVideoPreviewUrl = challengeExerciseVideoPreviewUrl,
                challengeExerciseVideoUrl = challengeExerciseVideoUrl,
                videoUrl = videoUrl,
                createdon = createdon,
                opponentAcceptDate = opponentAcceptDate,
                fromUserResult = fromUserResult,
                isComplete = isComplete,
                title = title,
                toUserResult = toUserResult,
                totalLikesOnResult = totalLikesOnResult,
                totalVotes = totalVotes,
                isVoted = isVoted,
                voteToUser = voteToUser,
                votedUsers = votedUsers,
                isWinner = isWinner,
                isWinnerResult = isWinnerResult,
                createdby = createdby,
                id = id,
                modifiedon = modifiedon,
                opponentUserVideoThumb = opponentUserVideoThumb,
                rowstatus = rowstatus,
                fromName = fromName,
                opponentName = opponentName,
                description = description,
                userStoriesHashtags = userStoriesHashtags,
                challengeExerciseType = challengeExerciseType,
                isMatchResultLike = isMatchResultLike,
                modifiedby = modifiedby,
                totalLikes = totalLikes,
                isStoryLike = isStoryLike,
                matchLikedUsers = matchLikedUsers,
                endTime = endTime,
                image = image,
                isQuoteLike = isQuoteLike,
                quoteLikedUsers = quoteLikedUsers,
                startTime = startTime,
                isRequested = isRequested,
                isSupport = isSupport,
                thumbUrl = thumbUrl,
                userId = userId
            )
        } else {
            // Read the volatile field once into a local, so the null check and the later use see
            // the same value.
            val cachedConstructor: Constructor<Challenge>? = this.constructorCache
            // The lookup runs only while nothing is cached, normally on the first read that lacks
            // a key. Later reads reuse the stored constructor.
            val localConstructor: Constructor<Challenge> = if (cachedConstructor == null) {
                // Finds the Kotlin default-argument constructor. It takes the 59 property types in
                // declaration order, then two primitive int masks, then the marker type. If
                // Challenge's parameter list changes in type or order, this lookup throws
                // NoSuchMethodException. The list must be updated alongside `options` and the
                // branches.
                Challenge::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                        String::class.java,
                        String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java, Int::class.javaObjectType,
                        String::class.java, Int::class.javaObjectType, String::class.java,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java, Int::class.javaObjectType,
                        String::class.java, String::class.java,
                        Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
                        String::class.java, String::class.java, Int::class.javaObjectType,
                        String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
                        String::class.java, String::class.java, Int::class.javaObjectType,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        String::class.java, Int::class.javaObjectType, String::class.java,
                        Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
                        String::class.java, String::class.java, Int::class.javaObjectType,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        String::class.java,
                        Int::class.javaObjectType, Int::class.javaPrimitiveType!!,
                        Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it }
            } else {
                // Reuse the constructor that an earlier read cached.
                cachedConstructor
            }
            // Passes all 59 values, then mask0 and mask1, then null for the marker slot. A set bit
            // tells the constructor to ignore the passed value and use Challenge's default for
            // that parameter. So an absent key gets the default, while an explicit JSON null stays
            // null. Exceptions thrown inside the constructor come back wrapped in
            // InvocationTargetException.
            return localConstructor.newInstance(challengeExerciseId, challengeExercisesName,
                    challengeExerciseName, challengeId, fromUserId, fromUserName, fromUserImage,
                    fromUserVideo, fromUserVideoThumb, hashtags, hastagId, isOpponentAccept, location,
                    opponentUserId, opponentUserImage, opponentUserName, opponentUserVideo, type,
                    videoPreviewUrl, challengeExerciseVideoPreviewUrl, challengeExerciseVideoUrl,
                    videoUrl, createdon, opponentAcceptDate, fromUserResult, isComplete, title,
                    toUserResult, totalLikesOnResult, totalVotes, isVoted, voteToUser, votedUsers,
                    isWinner, isWinnerResult, createdby, id, modifiedon, opponentUserVideoThumb,
                    rowstatus, fromName, opponentName, description, userStoriesHashtags,
                    challengeExerciseType, isMatchResultLike, modifiedby, totalLikes, isStoryLike,
                    matchLikedUsers, endTime, image, isQuoteLike, quoteLikedUsers, startTime,
                    isRequested, isSupport, thumbUrl, userId, mask0, mask1, null)
        }
    }

    /**
     * Writes a Challenge as one JSON object with all 59 keys in the same order as `options`, so
     * output read back by `fromJson` takes the all-present path. Each null property is passed to
     * its adapter as null. Whether the key then appears with a JSON null depends on the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: Challenge?) {
        // A null Challenge is rejected instead of written. Callers that need null output must use
        // the nullSafe() wrapper the message names.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every name/value pair below must sit between beginObject and endObject. Each name must
        // also be followed by exactly one value, or the writer throws.
        writer.beginObject()
        // These key strings repeat the entries in `options` by hand. Changing one here without
        // changing it there breaks round-tripping for that property.
        writer.name("challenge_exercise_id")
        integerAdapter.toJson(writer, value_.challengeExerciseId)
        writer.name("challenge_exercises_name")
        stringAdapter.toJson(writer, value_.challengeExercisesName)
        writer.name("challenge_exercise_name")
        stringAdapter.toJson(writer, value_.challengeExerciseName)
        writer.name("challenge_id")
        integerAdapter.toJson(writer, value_.challengeId)
        writer.name("from_user_id")
        integerAdapter.toJson(writer, value_.fromUserId)
        writer.name("from_user_name")
        stringAdapter.toJson(writer, value_.fromUserName)
        writer.name("from_user_image")
        stringAdapter.toJson(writer, value_.fromUserImage)
        writer.name("from_user_video")
        stringAdapter.toJson(writer, value_.fromUserVideo)
        writer.name("from_user_video_thumb")
        stringAdapter.toJson(writer, value_.fromUserVideoThumb)
        writer.name("hashtags")
        stringAdapter.toJson(writer, value_.hashtags)
        writer.name("hastag_id")
        stringAdapter.toJson(writer, value_.hastagId)
        writer.name("is_opponent_accept")
        integerAdapter.toJson(writer, value_.isOpponentAccept)
        writer.name("location")
        stringAdapter.toJson(writer, value_.location)
        writer.name("opponent_user_id")
        integerAdapter.toJson(writer, value_.opponentUserId)
        writer.name("opponent_user_image")
        stringAdapter.toJson(writer, value_.opponentUserImage)
        writer.name("opponent_user_name")
        stringAdapter.toJson(writer, value_.opponentUserName)
        writer.name("opponent_user_video")
        stringAdapter.toJson(writer, value_.opponentUserVideo)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("video_preview_url")
        stringAdapter.toJson(writer, value_.videoPreviewUrl)
        writer.name("challenge_exercise_video_preview_url")
        stringAdapter.toJson(writer, value_.challengeExerciseVideoPreviewUrl)
        writer.name("challenge_exercise_video_url")
        stringAdapter.toJson(writer, value_.challengeExerciseVideoUrl)
        writer.name("video_url")
        stringAdapter.toJson(writer, value_.videoUrl)
        writer.name("createdon")
        stringAdapter.toJson(writer, value_.createdon)
        writer.name("opponent_accept_date")
        stringAdapter.toJson(writer, value_.opponentAcceptDate)
        writer.name("from_user_result")
        stringAdapter.toJson(writer, value_.fromUserResult)
        writer.name("is_complete")
        integerAdapter.toJson(writer, value_.isComplete)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("to_user_result")
        stringAdapter.toJson(writer, value_.toUserResult)
        writer.name("total_likes_on_result")
        integerAdapter.toJson(writer, value_.totalLikesOnResult)
        writer.name("total_votes")
        integerAdapter.toJson(writer, value_.totalVotes)
        // "isVoted" is camelCase here, as in `options`, unlike the snake_case keys around it; the
        // two spellings must stay identical.
        writer.name("isVoted")
        integerAdapter.toJson(writer, value_.isVoted)
        writer.name("vote_to_user")
        stringAdapter.toJson(writer, value_.voteToUser)
        writer.name("voted_users")
        stringAdapter.toJson(writer, value_.votedUsers)
        writer.name("is_winner")
        integerAdapter.toJson(writer, value_.isWinner)
        writer.name("is_winner_result")
        stringAdapter.toJson(writer, value_.isWinnerResult)
        writer.name("createdby")
        integerAdapter.toJson(writer, value_.createdby)
        writer.name("id")
        integerAdapter.toJson(writer, value_.id)
        writer.name("modifiedon")
        stringAdapter.toJson(writer, value_.modifiedon)
        writer.name("opponent_user_video_thumb")
        stringAdapter.toJson(writer, value_.opponentUserVideoThumb)
        writer.name("rowstatus")
        integerAdapter.toJson(writer, value_.rowstatus)
        writer.name("from_name")
        stringAdapter.toJson(writer, value_.fromName)
        writer.name("opponent_name")
        stringAdapter.toJson(writer, value_.opponentName)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("user_stories_hashtags")
        stringAdapter.toJson(writer, value_.userStoriesHashtags)
        writer.name("challenge_exercise_type")
        stringAdapter.toJson(writer, value_.challengeExerciseType)
        writer.name("isMatchResultLike")
        integerAdapter.toJson(writer, value_.isMatchResultLike)
        writer.name("modifiedby")
        stringAdapter.toJson(writer, value_.modifiedby)
        writer.name("total_likes")
        integerAdapter.toJson(writer, value_.totalLikes)
        writer.name("isStoryLike")
        integerAdapter.toJson(writer, value_.isStoryLike)
        writer.name("match_liked_users")
        stringAdapter.toJson(writer, value_.matchLikedUsers)
        writer.name("end_time")
        stringAdapter.toJson(writer, value_.endTime)
        writer.name("image")
        stringAdapter.toJson(writer, value_.image)
        writer.name("isQuoteLike")
        integerAdapter.toJson(writer, value_.isQuoteLike)
        writer.name("quote_liked_users")
        stringAdapter.toJson(writer, value_.quoteLikedUsers)
        writer.name("start_time")
        stringAdapter.toJson(writer, value_.startTime)
        writer.name("isRequested")
        stringAdapter.toJson(writer, value_.isRequested)
        writer.name("isSupport")
        stringAdapter.toJson(writer, value_.isSupport)
        writer.name("thumb_url")
        stringAdapter.toJson(writer, value_.thumbUrl)
        // user_id is the last key written, matching index 58 and the final constructor argument
        // before the masks.
        writer.name("user_id")
        integerAdapter.toJson(writer, value_.userId)
        // Closes the object. An unbalanced begin/end would leave the writer in an invalid state
        // for whatever is written next.
        writer.endObject()
    }
}
