/*
 * Holds note text, an integer note type and an optional id.
 */
package app.ui.filter

data class PlayerNotes(val notes: String, val noteType: Int, val id: Int?)
