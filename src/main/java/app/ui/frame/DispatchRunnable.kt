/*
 * Runnable that, when posted, resumes the held continuation with Unit without dispatching it again
 * through handlerContext.
 */
package app.ui.frame

import kotlinx.coroutines.CancellableContinuation as h_2
import kotlinx.coroutines.ExperimentalCoroutinesApi

class DispatchRunnable(
    private val dispatcher: h_2<Unit>,
    private val handlerContext: HandlerContext,
) : Runnable {
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun run() {
        with(dispatcher) { handlerContext.resumeUndispatched(Unit) }
    }
}
