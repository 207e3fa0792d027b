/*
 * All NullScope instances are equal, hash to zero, and print one fixed label.
 */
package app.scope

class NullScope {
    override fun equals(other: Any?) = other is NullScope
    override fun hashCode() = 0
    override fun toString() = "Scope['null']"
}
