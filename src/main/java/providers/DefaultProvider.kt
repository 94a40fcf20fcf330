/*
 * Synchronized, so concurrent first calls create only one value; once a value exists, any later
 * create lambda is ignored.
 */
package providers

/**
 * Makes its value on the first request and hands out the same one after that.
 */
class DefaultProvider<T : Any> {
    private var value: T? = null

    @Synchronized
    fun get(create: () -> T): T = value ?: create().also { value = it }
}
