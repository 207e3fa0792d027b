package app.sync

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**
 * Exposes a [Lock] as a [Lockable]. Uses a [ReentrantLock] unless another lock is given.
 *
 * @param lock The [Lock] to be wrapped.
 */
open class LockWrapper(val lock: Lock = ReentrantLock()) : Lockable {
    override fun lock() {
        return lock.lock()
    }

    final override fun unlock() {
        return lock.unlock()
    }
}
