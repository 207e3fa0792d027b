package com.cyrelin.app.utils.glide

import android.content.Context
import app.module.a_2
import com.bumptech.glide.d_2
import com.bumptech.glide.e_2
import app.request.h
import l1.b_2
import u1.k_2

class AppGlideModule : a_2() {

    override fun a(context: Context, glide: d_2) {
        val defaultRequestOptions = h()
        // Prefer ARGB_8888 decoding for the default request options.
        val decodeFormat = b_2.PREFER_ARGB_8888
        val requestOptions = defaultRequestOptions.w(k_2.f, decodeFormat).w(y1.h.a, decodeFormat) as h

        glide.m = e_2(requestOptions)
    }

}
