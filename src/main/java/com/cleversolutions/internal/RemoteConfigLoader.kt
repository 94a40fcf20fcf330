/*
 * The constructor builds the request URL. Posting Request sends it on the IO handler and delivers
 * the response on the worker thread to onResponse, which parses and caches the config and then
 * calls onConfigLoaded. That call races with onTimeout through the done flag, so the manager gets
 * at most one applyConfig call. The caller sets timeoutTask, and the first result cancels it.
 */
package com.cleversolutions.internal

import android.content.Context
import android.util.Log
import app.ads2.PrefsHelper
import com.cleversolutions.basement.CallScheduler
import com.cleversolutions.basement.Job
import com.cleversolutions.internal.mediation.MediationManager
import httpclient.RouteRequest
import java.io.StringReader
import java.lang.ref.WeakReference
import java.net.URLEncoder

/**
 * Fetches a manager's mediation config from the config server. A loaded config is cached (file
 * and "adsremotelasttime<suffix>") and applied; a failure or the 11 s timeout applies the config
 * the manager already holds. The server is [endpoint] (system property "cas.config.url"); with
 * none there is no request and the local config stays.
 */
class RemoteConfigLoader(
    context: Context,
    manager: MediationManager,
    enabledTypes: Int,
    userId: String?,
    userTag: String?
) {
    /**
     * Keeps the application context when there is one, so caching does not hold an activity.
     */
    private val context = context.applicationContext ?: context

    @JvmField
    val managerRef = WeakReference(manager)

    @JvmField
    var timeoutTask: Job? = null

    private var done = false

    /** The request to post, or null when no server is set. */
    @JvmField
    val request: Request? = endpoint?.let { url ->
        val query = "?id=" + URLEncoder.encode(manager.managerId, "UTF-8") + "&formats=$enabledTypes" +
                (userId?.let { "&user=" + URLEncoder.encode(it, "UTF-8") } ?: "") +
                (userTag?.let { "&tag=" + URLEncoder.encode(it, "UTF-8") } ?: "")
        Request(url + query)
    }

    inner class Request(private val url: String) : Runnable {
        /** Handles the server's answer on the worker thread. */
        @JvmField
        var callback: ((HttpResponse) -> Unit)? = { response -> onResponse(response) }

        override fun run() {
            CallScheduler.ioHandler.post {
                val response = BidHttpTask.execute(RouteRequest.Builder().setUrl(url))
                CallScheduler.postToWorker { callback?.invoke(response) }
            }
        }
    }

    private fun onResponse(response: HttpResponse) {
        val manager = managerRef.get() ?: return
        val body = response.body
        // Only status 200 with a non-empty body is parsed; a parse exception or a null result
        // leaves config null.
        val config = if (response.statusCode == 200 && !body.isNullOrEmpty()) try {
            AdErrorMessages.parseConfig(StringReader(body))
        } catch (e: Throwable) {
            Log.e("CAS", "Catch Parse remote config:${e.javaClass.name}", e)
            null
        } else {
            Log.w("CAS", "Remote config failed: ${response.error ?: response.statusCode}")
            null
        }
        // Only a parsed config is cached, and body is non-empty there because config is set only
        // on the parse branch; a write failure is logged and the config is still applied.
        if (config != null) try {
            val suffix = PrefsHelper.buildKeySuffix(manager.managerId)
            AdErrorMessages.getCacheFile(context, suffix).writeText(body!!)
            PrefsHelper.getSharedPrefs(context).edit()
                .putString("adsremotelasttime$suffix", System.currentTimeMillis().toString()).apply()
        } catch (e: Throwable) {
            Log.e("CAS", "Catch Write remote config cache:${e.javaClass.name}", e)
        }
        onConfigLoaded(manager, config)
    }

    /** Applies [config], or the manager's own config when it is null; only the first call counts. */
    fun onConfigLoaded(manager: MediationManager, config: AdsInternalConfig?) {
        if (done) return
        done = true
        timeoutTask?.cancel()
        request?.callback = null
        manager.applyConfig(config)
    }

    fun onTimeout() {
        managerRef.get()?.let { onConfigLoaded(it, null) }
    }

    companion object {
        /**
         * Read once when the class loads; it is a var, so it can be replaced, and each new loader
         * reads it when the loader is built.
         */
        @JvmStatic
        var endpoint: String? = System.getProperty("cas.config.url")
    }
}
