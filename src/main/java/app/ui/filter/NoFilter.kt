/*
 * A stateless singleton, so every reference is the same instance.
 */
package app.ui.filter

object NoFilter
