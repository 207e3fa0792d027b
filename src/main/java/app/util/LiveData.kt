package app.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

fun <T> LifecycleOwner.observe(liveData: LiveData<T>, observer: (T) -> Unit) =
    liveData.observe(this, Observer { observer(it) })

/** Observes [liveData] after removing this owner's earlier observers of it. */
fun <T> LifecycleOwner.reObserve(liveData: LiveData<T>, observer: (T) -> Unit) {
    liveData.removeObservers(this)
    observe(liveData, observer)
}
