/*
 * Sets Glide's default request options so that plain images and GIF frames both prefer ARGB_8888
 * decoding, and requests that set no format of their own use it.
 */
package com.cyrelin.app.utils.glide

import android.content.Context
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.bumptech.glide.load.resource.gif.GifOptions

@GlideModule
class AppGlideModule : com.bumptech.glide.module.AppGlideModule() {

    override fun applyOptions(context: Context, glide: GlideBuilder) {
        val defaultRequestOptions = RequestOptions()
        // Prefer ARGB_8888 decoding for the default request options.
        val decodeFormat = DecodeFormat.PREFER_ARGB_8888
        // Both keys get the same format so the Downsampler and GIF decoding follow one setting.
        val requestOptions = defaultRequestOptions.set(Downsampler.DECODE_FORMAT, decodeFormat).set(GifOptions.DECODE_FORMAT, decodeFormat)

        glide.setDefaultRequestOptions(requestOptions)
    }

}
