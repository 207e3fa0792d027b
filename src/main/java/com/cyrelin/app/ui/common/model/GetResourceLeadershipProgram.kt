package com.cyrelin.app.ui.common.model

import cf.p_2
import cf.u_2

@u_2(generateAdapter = true)
data class GetResourceLeadershipProgram(
    @p_2(name = "data") var `data`: List<PlayerProgram>? = null,
    @p_2(name = "nextPage") var nextPage: Int? = null,
    @p_2(name = "page") var page: Int? = null,
    @p_2(name = "totalCounts") var totalCounts: Int? = null
)
