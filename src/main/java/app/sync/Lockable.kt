package app.sync

/**
 * Interface for objects that can be locked and unlocked.
 */
interface Lockable {
    fun lock()
    fun unlock()
}
