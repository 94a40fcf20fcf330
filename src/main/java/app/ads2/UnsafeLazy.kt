/*
 * Implements Lazy without locking: the first read of value runs the initializer, stores its result
 * and drops the initializer, while PrefsHelper.UNINITIALIZED marks the unset state.
 */
package app.ads2

import app.ads2.PrefsHelper.UNINITIALIZED
import java.io.Serializable

class UnsafeLazy<T>(initializer: () -> T) : Lazy<T>, Serializable {
    var initializer: (() -> T)? = initializer
    var _value: Any? = UNINITIALIZED

    override val value: T
        get() {
        if (_value === UNINITIALIZED) {
            _value = initializer!!()
            initializer = null
        }
        @Suppress("UNCHECKED_CAST")
        return _value as T
    }

    override fun isInitialized(): Boolean = _value !== UNINITIALIZED

    /**
     * Reading toString never triggers initialization.
     */
    override fun toString(): String =
        if (_value !== UNINITIALIZED) value.toString() else "Lazy value not initialized yet."
}
