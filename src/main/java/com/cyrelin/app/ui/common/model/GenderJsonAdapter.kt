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
class GenderJsonAdapter(
    moshi: d0_2
) : t_2<Gender>() {
    private val options: w.a_2 = w.a_2.a("id", "name")

    private val stringAdapter: t_2<String?> = moshi.c(String::class.java,
            kotlin.collections.emptySet(), "id")

    @Volatile
    private var constructorRef: Constructor<Gender>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"Gender"})"

    override fun a(reader: w): Gender {
        reader.b()
        var idValue1: String? = null
        var nameValue2: String? = null
        // Each bit cleared marks a property present in the JSON; the others take their defaults
        var mask0 = -1

        while (reader.x()) when (reader.j0(options)) {
            0 -> {
                idValue1 = this.stringAdapter.a(reader)
                mask0 = mask0 and 0xfffffffe.toInt()
            }
            1 -> {
                nameValue2 = this.stringAdapter.a(reader)
                mask0 = mask0 and 0xfffffffd.toInt()
            }
            -1 -> {
                reader.l0()
                reader.m0()
            }
        }
        reader.i()
        if (mask0 == 0xfffffffc.toInt()) {
            return Gender(idValue1, nameValue2)
        } else {
            val localConstructor: Constructor<Gender> = this.constructorRef
                    ?: Gender::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                            Int::class.javaPrimitiveType, b_2.c).also { this.constructorRef = it }
            return localConstructor.newInstance(idValue1, nameValue2, mask0, null)
        }
    }

    override fun f(writer: a0_2, value_: Gender?) {
        if(value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.E("id")
        this.stringAdapter.f(writer, value_.id)
        writer.E("name")
        this.stringAdapter.f(writer, value_.name)
        writer.r()
    }
}
