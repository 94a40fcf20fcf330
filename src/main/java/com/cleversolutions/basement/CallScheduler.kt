/*
 * Runs Runnables on three loopers, each behind a CallHandler: the main thread, a worker
 * HandlerThread and a background-priority IO HandlerThread. Delayed work goes through scheduleJob,
 * which stores the Job handle in the Message's obj and the delay in arg1. dispatchMessage clears
 * obj before running, and that is how HandlerJob tells pending work from spent work. runOrQueue
 * sends worker actions to the init queue, the fullscreen resume queue or the runner, in that order
 * of precedence.
 */
package com.cleversolutions.basement

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.os.Process
import android.os.SystemClock
import android.util.Log
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.cleversolutions.internal.CoreSdk
import com.cleversolutions.internal.DefaultRunner
import com.cleversolutions.internal.TaskRunner
import com.cleversolutions.internal.content.FullscreenAd
import com.cleversolutions.internal.mediation.MediationRegistry

object CallScheduler {

    val mainHandler: CallHandler
    val workerHandler: CallHandler
    val ioHandler: CallHandler

    var runner: TaskRunner

    /**
     * Each HandlerThread is started before its looper is read, because getLooper returns null for
     * a thread that has not started.
     */
    init {
        val workerThread = HandlerThread("CASHandler")
        val ioThread = HandlerThread("CASHandlerIO", Process.THREAD_PRIORITY_BACKGROUND)
        val mainLooper = Looper.getMainLooper()
        mainHandler = CallHandler(mainLooper)
        runner = DefaultRunner(null)

        workerThread.start()
        workerHandler = CallHandler(workerThread.looper)

        ioThread.start()
        ioHandler = CallHandler(ioThread.looper)
    }

    fun isReady() = runner.isIdle()

    /**
     * With delay 0, scheduleJob runs the action inline when called on the main thread and posts it
     * otherwise.
     */
    fun postToMain(@MainThread action: Runnable) {
        mainHandler.scheduleJob(0, action)
    }

    /**
     * Always posts, even from the worker thread, so the action runs after the current message; it
     * still ends in dispatchMessage, so exceptions are caught there.
     */
    fun postToWorker(@WorkerThread action: Runnable) {
        workerHandler.post(action)
    }

    /**
     * toInt keeps the low 32 bits, so a delay above Int.MAX_VALUE can wrap to a value below 1 and
     * run without delay.
     */
    fun postDelayed(delayMills: Long, @WorkerThread action: Runnable) = workerHandler.scheduleJob(delayMills.toInt(), action)

    /**
     * Queues the action while the SDK is initializing or a fullscreen content is active.
     * Otherwise the action is passed to the runner, unless the runner reports ready.
     *
     * @return true when the runner is ready and the action was not queued, false otherwise.
     */
    fun runOrQueue(@WorkerThread action: Runnable): Boolean {
        // Init takes precedence: while initPending is set, actions go to pendingActions even if a
        // fullscreen ad is showing.
        if (CoreSdk.initPending)
            CoreSdk.pendingActions += action
        else {
            val current = FullscreenAd.current
            if (current != null)
                FullscreenAd.ResumeQueue.resumeActions += action
            else {
                if (isReady()) return true
                runner.enqueue(action)
            }
        }
        return false
    }

    class CallHandler(looper: Looper) : Handler(looper) {

        /**
         * Returns a handle only for delays of at least 1 ms; immediate work gets null and cannot
         * be cancelled.
         */
        fun scheduleJob(delayMills: Int, action: Runnable): Job? {
            if (delayMills < 1) {
                // Running inline passes delay 0, so a RepeatingJob started this way runs once and
                // is not rescheduled.
                if (looper == Looper.myLooper()) runJob(0, action)
                else post(action)
                return null
            }
            val message = Message.obtain(this, action)
            // A Job is its own handle and is bound to this handler; any other Runnable is wrapped
            // in a HandlerJob over the Message.
            val job = if (action is Job) {
                action.bindHandler(this)
                action
            } else HandlerJob(message)

            // obj marks the job as pending for HandlerJob.isActive and is also the token cancel
            // removes by; arg1 carries the interval that runJob reuses for repeats.
            message.obj = job
            message.arg1 = delayMills
            try {
                // sendMessageAtTime returns false when the looper is quitting; both failure paths
                // end by returning null.
                val perform = sendMessageAtTime(message, SystemClock.uptimeMillis() + delayMills)
                if (perform)
                    return job
                Log.e("CAS", "CallHandler send job failed. See warnings for information.")
            } catch (e: IllegalStateException) {
                Log.e("CAS", "Catch CallHandler send job failed:${e::class.java.name}", e)
            }
            return null
        }

        private fun runJob(delayMills: Int, runnable: Runnable?) {
            runnable ?: return
            try {
                runnable.run()
                // Rescheduling needs a delay above 5 ms and a RepeatingJob that is still active:
                // with delay 1000 it repeats every second until invoke returns false or cancel is
                // called, while with delay 5 it runs once.
                if (delayMills > 5 && runnable is RepeatingJob && runnable.isActive) {
                    scheduleJob(delayMills, runnable)
                }
            } catch (e: Throwable) {
                when {
                    // testMode is nullable, so only an explicit true rethrows; null or false just
                    // logs.
                    MediationRegistry.testMode == true -> throw e
                    else -> try {
                        Log.e("CAS", "Catch CallHandler:${e::class.java.name}", e)
                        if (looper == Looper.myLooper()) {
                        }
                    } catch (ignored: Throwable) {
                    }
                }
            }
        }

        override fun dispatchMessage(msg: Message) {
            // Clearing obj before running makes HandlerJob.isActive false and turns its cancel
            // into a no-op from here on.
            msg.obj = null // disabled Job
            runJob(msg.arg1, msg.callback)
        }
    }

    /**
     * Handle for a plain Runnable, live only while its Message still holds this job in obj; the
     * check also fails once the Looper recycles the Message.
     */
    private class HandlerJob(var message: Message?) : Job {

        override fun cancel() {
            val msg = message ?: return
            // Dropping the Message first makes a second cancel return at once.
            message = null
            if (msg.obj == this)
                // removeCallbacksAndMessages matches messages whose obj is this token, so only
                // this job's message is removed.
                msg.target?.removeCallbacksAndMessages(this)
        }

        override fun bindHandler(handler: Handler?) {
            message?.target = handler
        }

        override val isActive: Boolean
            get() = message?.obj == this

        override fun run() {
            val msg = message ?: return
            if (msg.obj == this) msg.target?.dispatchMessage(msg)
        }
    }
}
