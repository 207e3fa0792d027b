package app.util

/** This count as a Float (0 when null), e.g. a graph's bar height. */
fun Int?.toFloatValue(): Float = this?.toFloat() ?: 0f
