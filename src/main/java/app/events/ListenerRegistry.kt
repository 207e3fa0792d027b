/*
 * Keeps Notifier listeners in an insertion-ordered set, so duplicates are ignored; subclasses
 * still implement detach().
 */
package app.events

abstract class ListenerRegistry : Notifier {

    val listeners: LinkedHashSet<Notifier.Listener> = LinkedHashSet()

    override fun removeListener(listener: Notifier.Listener) {
        listeners -= listener
    }

    override fun addListener(listener: Notifier.Listener) {
        listeners += listener
    }
}
