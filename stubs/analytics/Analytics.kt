// Stand-in for the app's analytics and crash-reporting client: it keeps what it is given.
package analytics

import android.app.Application

open class Analytics @JvmOverloads constructor(val application: Application? = null, val apiKey: String = "") {
    fun interface Reporter {
        fun report(error: Throwable)
    }

    /** Makes the crash reporter; reports are kept in [reported]. */
    object ReporterInitializer : () -> Reporter {
        @JvmField val reported = ArrayList<Throwable>()

        override fun invoke() = Reporter { reported.add(it) }
    }
}
