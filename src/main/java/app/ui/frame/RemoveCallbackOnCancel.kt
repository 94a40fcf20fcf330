/*
 * Cancellation callback that removes the pending block from the context's handler, whatever the
 * cause.
 */
package app.ui.frame

class RemoveCallbackOnCancel(
    private val handlerContext: HandlerContext,
    private val block: Runnable,
) :
    Function1<Throwable?, Unit> {
    override fun invoke(cause: Throwable?): Unit = handlerContext.handler.removeCallbacks(block)
}
