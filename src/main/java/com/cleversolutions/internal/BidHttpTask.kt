/*
 * Performs a plain HTTP request through execute, which never throws. In run it hands the result to
 * the worker thread, where the raw listener sees it first and then the bid callback gets a loaded
 * or failed result.
 */
package com.cleversolutions.internal

import com.cleversolutions.ads.bidding.BidError
import com.cleversolutions.ads.bidding.BidListener
import com.cleversolutions.basement.CallScheduler
import httpclient.RouteRequest
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/**
 * Sends a bid notice (GET) on the IO thread; the outcome reaches [callback] on the worker thread.
 */
class BidHttpTask(
    private val request: RouteRequest.Builder,
    private val listener: BidHttpListener?,
    private val tag: String?,
    private val callback: BidListener?
) : Runnable {

    interface BidHttpListener {
        fun handleResponse(response: HttpResponse)
    }

    override fun run() {
        val response = execute(request)
        CallScheduler.postToWorker {
            listener?.handleResponse(response)
            callback?.let {
                val error = response.error
                // Transport errors take priority over the status; e.g. status 404 gives "HTTP
                // 404", and a 2xx with a missing or unparsable body loads with an empty object.
                when {
                    error != null -> it.onBidFailed(BidError(0, error.toString()))
                    response.statusCode !in 200..299 -> it.onBidFailed(BidError(0, "HTTP ${response.statusCode}"))
                    else -> it.onBidLoaded(response.json() ?: JSONObject())
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun execute(request: RouteRequest.Builder): HttpResponse = try {
            // No method is set, so HttpURLConnection's default GET is used; both timeouts are 10
            // s.
            val connection = URL(request.url).openConnection() as HttpURLConnection
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            request.headers.forEach { (key, value) -> connection.setRequestProperty(key, value) }
            val code = connection.responseCode
            // From 400 up the body comes from the error stream, which may be null, and then the
            // body is null.
            val stream = if (code >= 400) connection.errorStream else connection.inputStream
            val body = stream?.bufferedReader()?.use { it.readText() }
            connection.disconnect()
            HttpResponse(code, body, null)
        } catch (e: Throwable) {
            // Any throwable, such as a bad URL or a timeout, becomes status -1 with no body.
            HttpResponse(-1, null, e)
        }
    }
}
