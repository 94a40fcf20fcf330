/*
 * Runs coroutines on a Handler's thread. dispatch always posts. Only the immediate variant, which
 * shares the handler, lets isDispatchNeeded return false when the caller is already on that
 * looper.
 */
package app.ui.frame

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.InternalCoroutinesApi
import kotlin.coroutines.CoroutineContext

/**
 * The dispatcher on a [handler]'s thread; [immediate] skips the post when already on it.
 */
@OptIn(InternalCoroutinesApi::class)
class HandlerContext(val handler: Handler, private val invokeImmediately: Boolean = false) : AndroidDispatcher() {
    override val immediate: HandlerContext by lazy { if (invokeImmediately) this else HandlerContext(handler, true) }

    override fun isDispatchNeeded(context: CoroutineContext) =
        !invokeImmediately || Looper.myLooper() != handler.looper

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }

    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        val block = DispatchRunnable(continuation, this)
        // The cap keeps the handler's uptime plus the delay from overflowing a Long.
        handler.postDelayed(block, timeMillis.coerceAtMost(Long.MAX_VALUE / 2))
        // The registered handler runs if the continuation is cancelled before the delay ends.
        continuation.invokeOnCancellation(RemoveCallbackOnCancel(this, block))
    }
}
