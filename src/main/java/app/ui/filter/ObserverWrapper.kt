package app.ui.filter

import androidx.lifecycle.Observer

/** Passes a [SingleLiveEvent]'s value on once: only while it is pending. */
class ObserverWrapper<T>(private val event: SingleLiveEvent<T>, private val observer: Observer<in T>) : Observer<T> {
    override fun onChanged(value: T) {
        if (event.pending.compareAndSet(true, false)) {
            observer.onChanged(value)
        }
    }
}
