package app.sync

/**
 * A function from [P] to [R].
 */
interface Mapper<P, R> : (P) -> R
