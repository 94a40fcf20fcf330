/*
 * get() returns the same object each time, so every caller shares it.
 */
package app.notes.data

import javax.inject.Provider

/** Hands out the instance it was built with; kind tells the providers of one graph apart. */
class InstanceProvider(private val instance: Any, val kind: Int) : Provider<Any> {
    override fun get(): Any = instance
}
