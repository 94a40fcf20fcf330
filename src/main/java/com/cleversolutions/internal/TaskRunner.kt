/*
 * Default and no-op runners run every action at once. The connectivity runner queues actions until
 * the default network becomes available again.
 */
package com.cleversolutions.internal

import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler

/**
 * Holds back actions while the device is offline. [isIdle] is true when actions may run now.
 */
interface TaskRunner {
    fun isIdle(): Boolean
    fun enqueue(action: Runnable)
}

/** Before start-up: everything runs at once. */
open class DefaultRunner(handler: Handler?) : TaskRunner {
    override fun isIdle() = true
    /**
     * Runs the action synchronously on the caller's thread; the handler is not used.
     */
    override fun enqueue(action: Runnable) = action.run()
}

/** No connectivity service: everything runs at once. */
class NoopStateManager(handler: Handler?) : DefaultRunner(handler)

/**
 * Tracks the default network; queued actions run on [handler] once it is back.
 */
class ConnectivityStateManager(
    private val manager: ConnectivityManager,
    private val handler: Handler
) : ConnectivityManager.NetworkCallback(), TaskRunner {
    /**
     * Insertion-ordered set: the same action queued twice runs once, in the order it was first
     * added.
     */
    private val queue = LinkedHashSet<Runnable>()

    init {
        try {
            manager.registerDefaultNetworkCallback(this)
        } catch (e: Throwable) {
        }
    }

    /**
     * False when there is no active network.
     */
    @Suppress("DEPRECATION")
    override fun isIdle(): Boolean = manager.activeNetworkInfo?.isConnected == true

    override fun enqueue(action: Runnable) {
        synchronized(queue) { queue.add(action) }
    }

    override fun onAvailable(network: Network) {
        handler.post {
            // The queue is copied and cleared under the lock, then run outside it, so actions
            // queued in the meantime wait for the next onAvailable.
            val actions = synchronized(queue) { queue.toList().also { queue.clear() } }
            actions.forEach { it.run() }
        }
    }
}
