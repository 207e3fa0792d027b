package com.cyrelin.app.ui.common.model

import cf.a0_2
import cf.d0_2
import cf.h0_2
import cf.t_2
import cf.w
import df.b_2
import java.lang.reflect.Constructor

/** ktlint-disable max-line-length */
/** ktlint-disable no-consecutive-blank-lines */
/** ktlint-disable no-blank-line-before-rbrace */
/** ktlint-disable trailing-comma-on-call-site */
/** ktlint-disable trailing-comma-on-declaration-site */
class GalleryDataJsonAdapter(
    moshi: d0_2
) : t_2<GalleryData>() {
    private val options: w.a_2 = w.a_2.a("count", "rows")

    private val countAdapter: t_2<Int?> = moshi.c(Int::class.javaObjectType,
            kotlin.collections.emptySet(), "count")
    private val galleriesAdapter: t_2<List<Gallery>?> = moshi.c(h0_2.d(List::class.java, Gallery::class.java), kotlin.collections.emptySet(), "galleries")

    @Volatile
    private var constructorRef: Constructor<GalleryData>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"GalleryData"})"

    override fun a(reader: w): GalleryData {
        reader.b()
        var countValue1: Int? = null
        var galleriesValue2: List<Gallery>? = null
        // Each bit cleared marks a property present in the JSON; the others take their defaults
        var mask0 = -1

        while (reader.x()) when (reader.j0(options)) {
            0 -> {
                countValue1 = this.countAdapter.a(reader)
                mask0 = mask0 and 0xfffffffe.toInt()
            }
            1 -> {
                galleriesValue2 = this.galleriesAdapter.a(reader)
                mask0 = mask0 and 0xfffffffd.toInt()
            }
            -1 -> {
                reader.l0()
                reader.m0()
            }
        }
        reader.i()
        if (mask0 == 0xfffffffc.toInt()) {
            return GalleryData(countValue1, galleriesValue2)
        } else {
            val localConstructor: Constructor<GalleryData> = this.constructorRef
                    ?: GalleryData::class.java.getDeclaredConstructor(Int::class.javaObjectType, List::class.java,
                            Int::class.javaPrimitiveType, b_2.c).also { this.constructorRef = it }
            return localConstructor.newInstance(countValue1, galleriesValue2, mask0, null)
        }
    }

    override fun f(writer: a0_2, value_: GalleryData?) {
        if(value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.E("count")
        this.countAdapter.f(writer, value_.count)
        writer.E("rows")
        this.galleriesAdapter.f(writer, value_.galleries)
        writer.r()}
}
