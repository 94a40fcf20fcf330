/*
 * Runs the request synchronously on the calling thread through BidHttpTask.execute. Only a 200
 * answer with a non-blank trimmed body replaces userIp; otherwise the old value stays and a
 * warning logs the error or status.
 */
package com.cleversolutions.internal.bidding

import android.util.Log
import com.cleversolutions.internal.BidHttpTask
import httpclient.RouteRequest

/**
 * Asks a public IP service for the device's global address and keeps it in BidUtils.userIp. The
 * service is [endpoint] (system property "cas.ip.url").
 */
class IpFetcher : Runnable {
    override fun run() {
        val response = BidHttpTask.execute(RouteRequest.Builder().setUrl(endpoint))
        val ip = response.body?.trim()
        if (response.statusCode == 200 && !ip.isNullOrEmpty()) BidUtils.userIp = ip
        else Log.w("CAS", "Global IP not found: ${response.error ?: response.statusCode}")
    }

    companion object {
        @JvmStatic
        var endpoint: String = System.getProperty("cas.ip.url") ?: "https://api.ipify.org"
    }
}
