/*
 * Declares a listener contract where attach, detach(listener) and send only forward to
 * addListener, removeListener and the no-argument detach.
 */
package app.events

import java.util.ArrayList

interface Notifier {
    fun removeListener(listener: Listener)
    fun detach()
    fun addListener(listener: Listener)
    fun attach(listener: Listener) = addListener(listener)
    fun detach(listener: Listener) = removeListener(listener)
    fun send() = detach()

    interface Listener {
        fun onItemsChanged(items: ArrayList<String>)
    }
}
