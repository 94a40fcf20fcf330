/*
 * Key for an element subtype: safeCast narrows an element to E, and topKey is the root key reached
 * through nested ContextKeys.
 */
package app.coroutines

internal abstract class ContextKey<B : CoroutineContext.Element, E : B>(
    baseKey: CoroutineContext.Key<B>,
    val safeCast: (element: CoroutineContext.Element) -> E?
) : CoroutineContext.Key<E> {
    val topKey: CoroutineContext.Key<*> = if (baseKey is ContextKey<*, *>) {
        baseKey.topKey
    } else {
        baseKey
    }
}
