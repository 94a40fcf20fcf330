/*
 * Attaches a suppressed exception to its cause, choosing the route by API level, which is read
 * once by reflection from Build.VERSION.SDK_INT.
 */
package app.util

import app.base.ThrowableHandler

open class SuppressingThrowableHandler : ThrowableHandler() {
    private val sdkInt: Int? by lazy {
        runCatching {
            val buildClass = Class.forName("android.os.Build\$VERSION")
            val sdkIntField = buildClass.getField("SDK_INT")
            val value = sdkIntField.get(null)
            value as? Int
        }
            .getOrNull()
            ?.takeIf { value -> value > 0 }
            ?.let { value -> value as Int }
    }

    final override fun addSuppressed(cause: Throwable, exception: Throwable) {
        val currentSdk = sdkInt
        // Below 19 the parent handler does it. Otherwise, or when the level cannot be read or is
        // not positive, Throwable.addSuppressed is used.
        if (currentSdk != null && currentSdk < 19) {
            super.addSuppressed(cause, exception)
        } else {
            cause.addSuppressed(exception)
        }
    }
}
