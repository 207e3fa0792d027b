package com.cyrelin.app.ui.common.model

import cf.u_2
import cf.p_2

@u_2(generateAdapter = true)
data class GalleryData(
    @p_2(name = "count") var count: Int? = 0,
    @p_2(name = "rows") var galleries: List<Gallery>? = listOf()
)
