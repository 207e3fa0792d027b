package app.sync

/**
 * A function that supplies a value of type [T].
 */
interface Source<T> : () -> T
