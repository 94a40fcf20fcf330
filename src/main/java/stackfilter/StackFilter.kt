/*
 * A single function that takes a stack trace and returns the frames to keep.
 */
package stackfilter

/**
 * Shortens a crash stack trace.
 */
interface StackFilter {
    fun filter(stackTrace: Array<StackTraceElement>): Array<StackTraceElement>
}
