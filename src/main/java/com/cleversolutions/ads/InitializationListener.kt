/*
 * The event carries the manager even when start-up failed, and the single-method fun interface
 * lets a lambda be the listener.
 */
package com.cleversolutions.ads

/**
 * The outcome of a manager's start-up; [error] is null on success.
 */
class InitializationEvent(@JvmField val error: String?, @JvmField val manager: AdManager)

fun interface InitializationListener {
    fun onCASInitialized(event: InitializationEvent)
}
