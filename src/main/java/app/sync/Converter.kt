/*
 * A Converter is simply a function from P to R, usable wherever a lambda is.
 */
package app.sync

interface Converter<P, R> : (P) -> R
