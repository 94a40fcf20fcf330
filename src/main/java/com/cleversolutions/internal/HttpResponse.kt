/*
 * Holds one request's outcome; json gives null for a null, blank or unparsable body instead of
 * throwing.
 */
package com.cleversolutions.internal

import org.json.JSONObject

/**
 * Result of one HTTP request: status, body, or the error that stopped it.
 */
class HttpResponse(@JvmField val statusCode: Int, @JvmField val body: String?, @JvmField val error: Throwable?) {
    fun json(): JSONObject? = try {
        if (body.isNullOrBlank()) null else JSONObject(body)
    } catch (e: Throwable) {
        null
    }
}
