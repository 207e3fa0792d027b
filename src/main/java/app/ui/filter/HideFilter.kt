/*
 * Carries one callUp flag; two instances are equal when the flags match.
 */
package app.ui.filter

data class HideFilter(
    val callUp: Boolean
)
