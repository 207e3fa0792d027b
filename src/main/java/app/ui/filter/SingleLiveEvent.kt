/*
 * LiveData that sets a pending flag on every setValue and registers each observer wrapped in
 * ObserverWrapper together with this event. Registering while observers are active only logs a
 * warning.
 */
package app.ui.filter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.util.DebugLog
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : MutableLiveData<T>() {
    val pending: AtomicBoolean = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasActiveObservers()) {
            DebugLog.log("Multiple observers registered but only one will be notified of changes.")
        }
        super.observe(owner, app.ui.filter.ObserverWrapper(this, observer))
    }

    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }
}
