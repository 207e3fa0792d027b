package app.network

import com.cyrelin.app.data.remote.SingleToArray
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * Moshi adapter for lists annotated with [SingleToArray]: a JSON array is read as a list,
 * any other single value is wrapped into a list with one element.
 * It only deserializes.
 */
class SingleToArrayAdapter(
    private val listAdapter: JsonAdapter<List<Any>>,
    elementAdapter: JsonAdapter<Any>
) :
    JsonAdapter<Any>() {

    private val elementAdapter: JsonAdapter<Any> = elementAdapter

    override fun fromJson(reader: JsonReader): Any? {
        return if (reader.peek() != JsonReader.Token.BEGIN_ARRAY) {
            listOf(elementAdapter.fromJson(reader))
        } else listAdapter.fromJson(reader)
    }

    override fun toJson(writer: JsonWriter, value: Any?) {
        throw UnsupportedOperationException("SingleToArrayAdapter is only used to deserialize objects")
    }

    class Factory : JsonAdapter.Factory {
        override fun create(
            type: Type,
            annotations: Set<Annotation>,
            moshi: Moshi
        ): JsonAdapter<*>? {
            // also fails when SingleToArray is not a JsonQualifier
            val delegateAnnotations =
                Types.nextAnnotations(annotations, SingleToArray::class.java) ?: return null

            require(Types.getRawType(type) == List::class.java) { "Only List can be annotated with @SingleToArray. Found: $type" }

            val elementType = Types.collectionElementType(type, List::class.java)
            val listAdapter: JsonAdapter<List<Any>> =
                moshi.adapter(type, delegateAnnotations)
            val elementAdapter: JsonAdapter<Any> = moshi.adapter(elementType)
            return SingleToArrayAdapter(listAdapter, elementAdapter)
        }
    }

    companion object {
        @JvmField
        val FACTORY: Factory = Factory()
    }
}
