package alvozo

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

/**
 * A timer's state as the exercise screens see it: its observers get each tick, and a screen that has handled the
 * finish sets it to null so that the finish is not handed again to the screen's next view.
 */
class TimerState<T : Any>(private val source: MutableLiveData<T>) {
    var value: T?
        get() = source.value
        set(value) {
            source.value = value
        }

    fun observe(owner: LifecycleOwner, onChanged: (T) -> Unit) = source.observe(owner) { it?.let(onChanged) }
}
