/*
 * Adds a write accessor so one delegate can both read and write.
 */
package app.util.property

import kotlin.reflect.KProperty

interface ReadWriteProperty<T, V>: ReadOnlyProperty<T, V> {
    override fun getValue(thisRef: T, property: KProperty<*>): V
    fun setValue(thisRef: T, property: KProperty<*>, value: V)
}
