/*
 * A trace within the limit is returned unchanged, as the same array.
 */
package stacktrim

/**
 * Keeps the first and last frames of a trace that is too deep.
 */
class StackTrimmer(private val maxDepth: Int = 1024) {
    fun trim(trace: Array<StackTraceElement>): Array<StackTraceElement> {
        if (trace.size <= maxDepth) return trace
        // With maxDepth 1024, a 3000-frame trace keeps frames 0 to 511 and 2488 to 2999; an odd
        // limit such as 5 keeps only 4 frames.
        val half = maxDepth / 2
        return trace.copyOfRange(0, half) + trace.copyOfRange(trace.size - half, trace.size)
    }
}
