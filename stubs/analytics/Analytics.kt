// Stand-in for the analytics SDK's client object and the app's crash-reporting client (the
// services themselves can't be had here): it keeps what it is given.
package analytics

import android.app.Application

open class Analytics(val application: Application?, val apiKey: String) {
    fun interface Reporter {
        fun report(error: Throwable)
    }

    /** Makes the crash reporter; reports are kept in [reported]. */
    object ReporterInitializer : () -> Reporter {
        @JvmField val reported = ArrayList<Throwable>()

        override fun invoke() = Reporter { reported.add(it) }
    }
}
