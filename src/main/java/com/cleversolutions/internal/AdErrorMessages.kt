/*
 * Maps error codes to fixed English texts, hashes ids, locates the cached and bundled config JSON,
 * parses config with Gson and supplies the 10 s retry and load-timeout values; the top-level
 * helpers wrap these and format prices.
 */
package com.cleversolutions.internal

import android.content.Context
import android.content.res.Resources
import com.google.gson.Gson
import java.io.File
import java.io.Reader
import java.security.MessageDigest

/**
 * Error texts, the config files and the SDK's timing constants.
 */
object AdErrorMessages {

    @JvmStatic
    fun errorText(code: Int): String = when (code) {
        0 -> "Internal error"
        1 -> "Invalid request"
        2 -> "No internet connection"
        3 -> "No fill"
        4 -> "Invalid configuration"
        5 -> "Adapter not found"
        6 -> "Network not initialized"
        408 -> "Timeout"
        1001 -> "Ad not ready"
        1002 -> "Manager is disabled"
        2001 -> "Interval between impressions not yet passed"
        2002 -> "Another ad is already shown"
        2003 -> "Application is paused"
        else -> "Error $code"
    }

    /** MD5 of the id (and salt), as hex. */
    @JvmStatic
    fun deviceHash(id: String, salt: String?): String {
        // A null salt adds nothing; each of the 16 digest bytes becomes two lowercase hex digits,
        // giving a 32-character string.
        val digest = MessageDigest.getInstance("MD5").digest((id + (salt ?: "")).toByteArray())
        return digest.joinToString("") { "%02x".format(it) }
    }

    /**
     * Example: suffix "_x" names the file cas_settings_x.json in the app's cache directory.
     */
    @JvmStatic
    fun getCacheFile(context: Context, suffix: String) = File(context.cacheDir, "cas_settings$suffix.json")

    /**
     * Gson may throw on malformed JSON; RemoteConfigLoader catches that around its call.
     */
    @JvmStatic
    fun parseConfig(reader: Reader): AdsInternalConfig? = Gson().fromJson(reader, AdsInternalConfig::class.java)

    /** res/raw/cas_settings<suffix>.json, or 0 when the app has none. */
    @JvmStatic
    fun getRawResId(packageName: String, resources: Resources, suffix: String): Int =
        resources.getIdentifier("cas_settings$suffix", "raw", packageName)

    @JvmStatic
    fun getDefaultRetryDelay(): Long = 10_000L

    @JvmStatic
    fun getLoadTimeout(): Long = 10_000L
}

fun baseRetryDelay(): Long = AdErrorMessages.getDefaultRetryDelay()

fun errorMessage(code: Int): String = AdErrorMessages.errorText(code)

fun formatPrice(price: Double): String = String.format(java.util.Locale.ENGLISH, "%.4f", price)

/**
 * Example: 2.5 becomes "2.50000", then trailing zeros and a bare dot are cut, giving "2.5"; 3.0
 * gives "3".
 */
fun Double.formatDouble(): String = String.format(java.util.Locale.ENGLISH, "%.5f", this).trimEnd('0').trimEnd('.')
