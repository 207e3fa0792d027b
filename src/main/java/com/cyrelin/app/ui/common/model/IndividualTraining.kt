/*
 * Holds one JSON record of eight nullable strings and an exercise object. The strings default to
 * null, while exercise defaults to a fresh Exercise() and is never null. The @JsonClass annotation
 * has Moshi use IndividualTrainingJsonAdapter.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IndividualTraining(
    @Json(name = "id")
    var id: String? = null,
    @Json(name = "section_id")
    var sectionId: String? = null,
    @Json(name = "exercise_id")
    var exerciseId: String? = null,
    @Json(name = "seq_no")
    var seqNo: String? = null,
    @Json(name = "rowstatus")
    var rowstatus: String? = null,
    @Json(name = "createdby")
    var createdby: String? = null,
    @Json(name = "createdon")
    var createdon: String? = null,
    @Json(name = "modifiedon")
    var modifiedon: String? = null,
    @Json(name = "exercise")
    var exercise: com.cyrelin.app.ui.common.model.Exercise = com.cyrelin.app.ui.common.model.Exercise()
)
