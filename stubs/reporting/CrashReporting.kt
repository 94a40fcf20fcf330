// Stand-in for the crash-reporting SDK: log lines and errors go to the Android log.
package reporting

import analytics.ErrorReporter
import android.util.Log

object CrashReporting : ErrorReporter {
    override fun log(message: String) {
        Log.i("CrashReporting", message)
    }

    override fun report(error: Throwable) {
        Log.e("CrashReporting", "reported", error)
    }

    /** Gives the shared reporter; used as `lazy(CrashReporting.Factory)`. */
    object Factory : () -> ErrorReporter {
        override fun invoke(): ErrorReporter = CrashReporting
    }
}
