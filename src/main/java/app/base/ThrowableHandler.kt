/*
 * The default addSuppressed ignores both throwables, so the suppressed exception is lost unless a
 * subclass overrides it.
 */
package app.base

/**
 * Base of [app.util.SuppressingThrowableHandler]: where Throwable.addSuppressed is missing, a
 * suppressed exception is dropped.
 */
open class ThrowableHandler {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {}
}
