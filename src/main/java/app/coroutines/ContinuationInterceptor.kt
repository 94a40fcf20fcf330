package app.coroutines

import kotlin.coroutines.Continuation as Continuation2

interface ContinuationInterceptor : CoroutineContext.Element {

    fun <T> interceptContinuation(continuation: Continuation2<T>): Continuation2<T>

    fun releaseInterceptedContinuation(continuation: Continuation2<*>) {}

    /**
     * plus uses this key to keep the interceptor outermost.
     */
    object InterceptorKey : CoroutineContext.Key<ContinuationInterceptor>
}
