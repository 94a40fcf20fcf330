// Stand-in for the crash-reporting SDK's reporter interface (the service itself can't be had here).
package analytics

interface ErrorReporter {
    fun log(message: String)

    fun report(error: Throwable)
}
