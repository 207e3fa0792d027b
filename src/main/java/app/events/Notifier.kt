package app.events

import java.util.ArrayList

interface Notifier {
    fun removeListener(listener: Listener)
    fun detach()

    interface Listener {
        fun onItemsChanged(items: ArrayList<*>)
    }
}
