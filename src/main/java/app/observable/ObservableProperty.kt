package app.observable

import kotlin.reflect.KProperty

abstract class ObservableProperty<V>(initialValue: V) {
    var value = initialValue

    fun getValue(property: KProperty<*>): V = value

    fun setValue(value: V, property: KProperty<*>) {
        afterChange(property)
        this.value = value
    }

    /**
     * Called with the [property] before a new value is stored. Does nothing by default.
     *
     * @param property The property which is changed.
     */
    open fun afterChange(property: KProperty<*>) {}
}
