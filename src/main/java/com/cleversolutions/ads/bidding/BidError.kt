/*
 * Serves both as a bid error, with its code, message and response JSON held in maxDepth, data and
 * trimmer, and as a StackFilter that shortens a stack trace to maxDepth frames.
 */
package com.cleversolutions.ads.bidding

import stacktrim.StackTrimmer
import org.json.JSONObject
import stackfilter.StackFilter
import java.io.Serializable

/**Bid Error is message for exception
 * or Stack Filter used by Trimmer*/
class BidError : StackFilter {
    @JvmField
    var maxDepth: Int

    @JvmField
    var data: Serializable

    @JvmField
    var trimmer: Any?

    constructor(code: Int, message: String, responseJson: JSONObject?) {
        maxDepth = code
        data = message
        trimmer = responseJson
    }

    constructor(code: Int, message: String) : this(code, message, null)

    /**
     * In filter mode the depth is 1024, data holds the filters and trimmer holds a StackTrimmer.
     */
    constructor(filters: Array<StackFilter>) {
        maxDepth = 1024
        data = filters
        trimmer = StackTrimmer()
    }

    /**
     * A trace within maxDepth is returned unchanged; otherwise each filter runs in turn until the
     * trace fits, and the trimmer shortens whatever is still too long.
     */
    override fun filter(stackTrace: Array<StackTraceElement>): Array<StackTraceElement> {
        if (stackTrace.size <= maxDepth) return stackTrace
        var trace = stackTrace
        (data as Array<StackFilter>).forEach {
            if (trace.size <= maxDepth)
                return@forEach
            trace = it.filter(trace)
        }
        if (trace.size > maxDepth)
            trace = (trimmer as StackTrimmer).trim(trace)
        return trace
    }
}
