// Stand-in for an ad SDK's event-log core (its manager and dispatch task), under its own names.
package adlog

import android.content.Context
import app.ads2.PrefsHelper
import logevent.LogEvent
import java.util.concurrent.Executor

/** The SDK's start result: the executor of its dispatch and the transport mode (0 resolver, 1 provider). */
class CoreInitResult(private val executor: Executor?, private val mode: Int) {
    fun getExecutor(): Executor? = executor
    fun getMode(): Int = mode
}

/** Holds the SDK's start state; [dispatch] keeps each event in [dispatched]. */
class AdManager {
    @JvmField var coreInitResult: CoreInitResult? = null
    @JvmField var context: Context? = null
    @JvmField var multiProcess = false
    @JvmField val dispatched = ArrayList<LogEvent>()

    fun dispatch(event: LogEvent) {
        dispatched.add(event)
    }

    companion object {
        private val instance = AdManager()

        @JvmStatic
        fun getInstance() = instance
    }
}

/** Dispatches one event through the helper on the executor. */
class DispatchTask(private val helper: PrefsHelper, private val event: LogEvent, private val result: CoreInitResult) : Runnable {
    override fun run() = helper.dispatchEvent(event, result.getMode())
}
