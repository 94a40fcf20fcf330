/*
 * A Job whose invoke result decides whether it repeats. run calls invoke only while the job is
 * active and turns it inactive once invoke returns false, so CallHandler stops rescheduling it;
 * cancel also removes pending posts.
 */
package com.cleversolutions.basement

import android.os.Handler
import java.util.concurrent.atomic.AtomicBoolean

abstract class RepeatingJob : () -> Boolean, Job {

    private var handler: Handler? = null
    private val active = AtomicBoolean(true)

    override fun cancel() {
        if (active.getAndSet(false)) {
            handler?.removeCallbacks(this)
            // The handler is dropped without bindHandler, which would make the job active again.
            handler = null
        }
    }

    override fun bindHandler(handler: Handler?) {
        this.handler = handler
        active.set(true)
    }

    override val isActive: Boolean
        get() = active.get()

    override fun run() {
        if (active.get() && !invoke())
            active.set(false)
    }
}
