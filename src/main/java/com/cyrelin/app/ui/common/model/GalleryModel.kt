package com.cyrelin.app.ui.common.model

import cf.p_2
import cf.u_2

@u_2(generateAdapter = true)
data class GalleryModel(
    @p_2(name = "data") var galleryData: GalleryData? = GalleryData(),
    @p_2(name = "message") var message: String? = "",
    @p_2(name = "nextPage") var nextPage: Int? = 0,
    @p_2(name = "page") var page: Int? = 0,
    @p_2(name = "status") var status: Int? = 0,
    @p_2(name = "totalCounts") var totalCounts: Int? = 0
    )
