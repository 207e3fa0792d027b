package app.util

import android.util.Patterns

fun String?.isValidEmail(): Boolean = !isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(this).matches()

/** Trimmed text, or null when nothing is left. */
fun String?.normalize(): String? = this?.trim()?.takeIf { it.isNotEmpty() }
