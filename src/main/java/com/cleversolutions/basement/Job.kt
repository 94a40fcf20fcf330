/*
 * A cancellable Runnable that can be bound to a Handler and queried for activity.
 */
package com.cleversolutions.basement

import android.os.Handler

interface Job : Runnable {

    fun cancel()

    fun bindHandler(handler: Handler?)

    val isActive: Boolean
}
