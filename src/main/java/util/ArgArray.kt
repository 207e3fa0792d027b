/*
 * Wraps any number of nullable values in one array property.
 */
package util

class ArgArray(vararg val values: Any?)
