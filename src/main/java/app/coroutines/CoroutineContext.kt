/*
 * Immutable set of elements indexed by key, where each element is itself a one-element context.
 * plus merges the right side into the left one element at a time, replacing any element with the
 * same key and moving the interceptor to the outermost node so lookups reach it first.
 */
package app.coroutines

interface CoroutineContext {

    operator fun <E : Element> get(key: Key<E>): E?

    fun <R> fold(initial: R, operation: (R, Element) -> R): R

    operator fun plus(context: CoroutineContext): CoroutineContext =
        if (context === EmptyCoroutineContext) this
        else context.fold(this) { acc, element ->
            val removed = acc.minusKey(element.key)
            // If the left side held only an element with this key, the new element replaces it
            // outright.
            if (removed === EmptyCoroutineContext) element
            else {
                // keep the interceptor as the outermost element
                val interceptor = removed[ContinuationInterceptor.InterceptorKey]
                if (interceptor == null) CombinedContext(element, removed)
                else {
                    val left = removed.minusKey(ContinuationInterceptor.InterceptorKey)
                    if (left === EmptyCoroutineContext) CombinedContext(interceptor, element)
                    else CombinedContext(interceptor, CombinedContext(element, left))
                }
            }
        }

    fun minusKey(key: Key<*>): CoroutineContext

    interface Key<E : Element>

    interface Element : CoroutineContext {

        val key: Key<*>

        override operator fun <E : Element> get(key: Key<E>): E? = if (this.key == key) this as E else null

        override fun minusKey(key: Key<*>): CoroutineContext = if (this.key == key) EmptyCoroutineContext else this
    }
}
