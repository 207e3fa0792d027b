/*
 * Holds one selected option, which may be null, as a value type.
 */
package app.ui.filter

data class HideProgramOptions(
    val selectedOption: String?
)
