/*
 * Context element that wraps continuations; it is found through InterceptorKey, and by default
 * releasing an intercepted continuation does nothing.
 */
package app.coroutines

import kotlin.coroutines.Continuation

interface ContinuationInterceptor : CoroutineContext.Element {

    fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T>

    fun releaseInterceptedContinuation(continuation: Continuation<*>) {}

    object InterceptorKey : CoroutineContext.Key<ContinuationInterceptor>
}
