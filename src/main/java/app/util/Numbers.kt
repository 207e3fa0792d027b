@file:JvmName("CoroutineUtils")
@file:JvmMultifileClass

package app.util

fun Int?.orZero(): Int = this ?: 0

fun Long?.orZero(): Long = this ?: 0L

fun Double?.orZero(): Double = this ?: 0.0

/** A number, or the digits of a String, as Int; 0 when null or not a number. */
fun Any?.toIntOrZero(): Int = when (this) {
    is Number -> toInt()
    is String -> trim().toIntOrNull() ?: 0
    else -> 0
}

fun String?.toFloatValue(): Float = this?.trim()?.toFloatOrNull() ?: 0f

fun Int?.ifNullOrZero(): Boolean = this == null || this == 0

fun Boolean?.orFalse(): Boolean = this ?: false

fun <T> Collection<T>?.sizeOrZero(): Int = this?.size ?: 0

fun <T> Iterable<T>.toArrayList(): ArrayList<T> = if (this is Collection<T>) ArrayList(this) else toCollection(ArrayList())

/** Runs [block] with the value when it is not null (the decompiled form of `?.let`). */
fun <T> T?.ifNotNull(block: (T) -> Unit) {
    if (this != null) block(this)
}
