/*
 * Converts Category to and from a JSON object with keys id, name, rating and subcategories, one
 * per property. fromJson reads each known key through a per-type delegate adapter, skips unknown
 * keys, and clears one mask bit per key seen. toJson always writes all four keys in that order.
 * rating is the only property that accepts a JSON null. With all four keys present the data class
 * constructor is called directly; otherwise a cached reflective constructor receives the mask to
 * choose defaults.
 */
package com.cyrelin.app.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CategoryJsonAdapter(moshi: Moshi) : JsonAdapter<Category>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "rating", "subcategories")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")
    /**
     * javaObjectType asks for the boxed Integer adapter, which can carry null, unlike intAdapter
     * used for id.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "rating")
    private val listOfSubcategoryAdapter: JsonAdapter<List<Subcategory>> = moshi.adapter(Types.newParameterizedType(List::class.java, Subcategory::class.java), emptySet(), "subcategories")
    @Volatile
    private var constructorRef: Constructor<Category>? = null
    override fun toString(): String = "GeneratedJsonAdapter(Category)"
    override fun fromJson(reader: JsonReader): Category {
        // This starts at 0, not null, because the reflective constructor's first parameter is a
        // primitive int, and passing null to it through newInstance would throw when id is
        // missing.
        var idVal: Int? = 0
        var nameVal: String? = null
        var ratingVal: Int? = null
        var subcategoriesVal: List<Subcategory>? = null
        reader.beginObject()
        var mask: Int = -1
        while (reader.hasNext()) {
            // Unknown keys return -1 and are skipped without touching mask.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                    continue
                }
                0 -> {
                    idVal = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    nameVal = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    // There is no null check here: an explicit JSON null sets rating to null and
                    // still clears bit 2, so the default is not applied.
                    ratingVal = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    subcategoriesVal = listOfSubcategoryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subcategories", "subcategories", reader)
                    mask = mask and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // The four properties clear bits 0 to 3, leaving 0xfffffff0. Example: with rating and
        // subcategories missing, mask is 0xfffffffc, which takes the reflective path.
        if (mask == 0xfffffff0.toInt()) {
            // The casts hold because each non-nullable branch throws on null before clearing its
            // bit.
            val subcategoriesRef = subcategoriesVal as List<Subcategory>
            return Category(
                id = idVal as Int,
                name = nameVal as String,
                rating = ratingVal,
                subcategories = subcategoriesRef
            )
        } else {
            // Some properties were absent: the synthetic constructor fills in their defaults from the mask.
            val constructorRef = this.constructorRef ?: Category::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, String::class.java, Int::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The arguments follow the lookup's parameter order: the four values, then mask, then
            // null for the marker parameter.
            val instanceRef = constructorRef.newInstance(idVal, nameVal, ratingVal, subcategoriesVal, mask, null)
            return instanceRef
        }
    }

    override fun toJson(writer: JsonWriter, value_: Category?) {
        // A null model is rejected outright instead of being written as a JSON null.
        val value: Category = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("rating")
        nullableIntAdapter.toJson(writer, value.rating)
        writer.name("subcategories")
        listOfSubcategoryAdapter.toJson(writer, value.subcategories)
        writer.endObject()
    }

}
