package app.ui.filter

import androidx.lifecycle.Observer

/** Hands a [SingleLiveEvent]'s value to [observer] once per setValue. */
class ObserverWrapper<T>(private val event: SingleLiveEvent<T>, private val observer: Observer<in T>) : Observer<T> {
    override fun onChanged(value: T) {
        if (event.pending.compareAndSet(true, false)) observer.onChanged(value)
    }
}
