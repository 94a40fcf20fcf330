package app.ui.frame

import xa.h_2

class DispatchRunnable(
    private val dispatcher: h_2<Unit>,
    private val handlerContext: HandlerContext,
) : Runnable {
    /**
     * Runs on the handler's thread and passes handlerContext to dispatcher with Unit.
     */
    override fun run() {
        dispatcher.i(handlerContext, Unit)
    }
}
