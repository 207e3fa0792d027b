/*
 * Data class carrying a nullable message, with equality and hashing based on it.
 */
package app.ui.filter

data class UnauthorizedAccess(val message: String?)
