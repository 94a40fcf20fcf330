/*
 * Declares the read accessor a property delegate supplies for reads.
 */
package app.util.property

import kotlin.reflect.KProperty

interface ReadOnlyProperty<T, V> {
    fun getValue(thisRef: T, property: KProperty<*>): V
}
