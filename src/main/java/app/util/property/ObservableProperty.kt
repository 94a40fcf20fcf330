/*
 * Holds a delegated property's value and lets subclasses veto a write before it happens or react
 * after it succeeds.
 */
package app.util.property

import kotlin.reflect.KProperty

abstract class ObservableProperty<V: Any>(initialValue: V) : ReadWriteProperty<Any?, V> {
    private var value: V = initialValue

    open fun beforeChange(property: KProperty<*>, oldValue: V, newValue: V): Boolean {
        return true
    }

    open fun afterChange(property: KProperty<*>, oldValue: V, newValue: V) {
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): V = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: V) {
        val oldValue: V = this.value
        // A false return skips both the write and afterChange, so the old value stays; the default
        // always allows the write.
        if(!beforeChange(property, oldValue, value)) {
            return
        }
        this.value = value
        afterChange(property, oldValue, value)
    }
}
