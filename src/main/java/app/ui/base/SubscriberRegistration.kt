package app.ui.base

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * EventBus registration of the base screens: a screen (fragment or dialog) whose own class declares `@Subscribe`
 * methods is registered while started, unless it registers itself.
 */
internal class SubscriberRegistration(private val subscriber: Any, private val baseClass: Class<*>) {

    private var registered = false

    private fun hasSubscribeMethods(): Boolean {
        var type: Class<*>? = subscriber.javaClass
        while (type != null && type != baseClass) {
            if (type.declaredMethods.any { it.isAnnotationPresent(Subscribe::class.java) }) return true
            type = type.superclass
        }
        return false
    }

    fun onStart() {
        val bus = EventBus.getDefault()
        if (!bus.isRegistered(subscriber) && hasSubscribeMethods()) {
            bus.register(subscriber)
            registered = true
        }
    }

    fun onStop() {
        if (registered) {
            EventBus.getDefault().unregister(subscriber)
            registered = false
        }
    }
}
