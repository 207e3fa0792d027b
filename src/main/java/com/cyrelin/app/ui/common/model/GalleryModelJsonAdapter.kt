package com.cyrelin.app.ui.common.model

import cf.a0_2
import cf.d0_2
import cf.t_2
import cf.w
import df.b_2
import java.lang.reflect.Constructor

/** ktlint-disable max-line-length */
/** ktlint-disable no-consecutive-blank-lines */
/** ktlint-disable no-blank-line-before-rbrace */
/** ktlint-disable trailing-comma-on-call-site */
/** ktlint-disable trailing-comma-on-declaration-site */
class GalleryModelJsonAdapter(
    moshi: d0_2
) : t_2<GalleryModel>() {
    private val options: w.a_2 = w.a_2.a("data", "message", "nextPage",
            "page", "status", "totalCounts")

    private val galleryDataAdapter: t_2<GalleryData?> = moshi.c(GalleryData::class.java, kotlin.collections.emptySet(), "galleryData")
    private val stringAdapter: t_2<String?> = moshi.c(String::class.java,
            kotlin.collections.emptySet(), "message")
    private val integerAdapter: t_2<Int?> = moshi.c(Int::class.javaObjectType,
            kotlin.collections.emptySet(), "nextPage")

    @Volatile
    private var constructorRef: Constructor<GalleryModel>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"GalleryModel"})"

    override fun a(reader: w): GalleryModel {
        reader.b()
        // Each bit cleared marks a property present in the JSON; the others take their defaults
        var mask0 = -1
        var galleryDataValue1: GalleryData? = null
        var messageValue2: String? = null
        var nextPageValue3: Int? = null
        var pageValue4: Int? = null
        var statusValue5: Int? = null
        var totalCountsValue6: Int? = null

        while (reader.x()) when (reader.j0(options)) {
            0 -> {
                galleryDataValue1 = this.galleryDataAdapter.a(reader)
                mask0 = mask0 and 0xfffffffe.toInt()
            }
            1 -> {
                messageValue2 = this.stringAdapter.a(reader)
                mask0 = mask0 and 0xfffffffd.toInt()
            }
            2 -> {
                nextPageValue3 = this.integerAdapter.a(reader)
                mask0 = mask0 and 0xfffffffb.toInt()
            }
            3 -> {
                pageValue4 = this.integerAdapter.a(reader)
                mask0 = mask0 and 0xfffffff7.toInt()
            }
            4 -> {
                statusValue5 = this.integerAdapter.a(reader)
                mask0 = mask0 and 0xffffffef.toInt()
            }
            5 -> {
                totalCountsValue6 = this.integerAdapter.a(reader)
                mask0 = mask0 and 0xffffffdf.toInt()
            }
            -1 -> {
                reader.l0()
                reader.m0()
            }
        }
        reader.i()
        if (mask0 == 0xffffffc0.toInt()) {
            return GalleryModel(galleryDataValue1, messageValue2, nextPageValue3, pageValue4, statusValue5,
                    totalCountsValue6)
        } else {
            val localConstructor: Constructor<GalleryModel> = this.constructorRef
                    ?: GalleryModel::class.java.getDeclaredConstructor(GalleryData::class.java, String::class.java,
                            Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
                            Int::class.javaObjectType, Int::class.javaPrimitiveType, b_2.c)
                            .also { this.constructorRef = it }
            return localConstructor.newInstance(galleryDataValue1, messageValue2, nextPageValue3, pageValue4,
                    statusValue5, totalCountsValue6, mask0, null)
        }
    }

    override fun f(writer: a0_2, value_: GalleryModel?) {
        if(value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.E("data")
        this.galleryDataAdapter.f(writer, value_.galleryData)
        writer.E("message")
        this.stringAdapter.f(writer, value_.message)
        writer.E("nextPage")
        this.integerAdapter.f(writer, value_.nextPage)
        writer.E("page")
        this.integerAdapter.f(writer, value_.page)
        writer.E("status")
        this.integerAdapter.f(writer, value_.status)
        writer.E("totalCounts")
        this.integerAdapter.f(writer, value_.totalCounts)
        writer.r()
    }
}
