/*
 * Bidding support: per-ad-type eCPM lookup with an AdMob-based fallback, filling auction macros
 * into notice URLs, and a device probe. initDeviceInfo refreshes userIp and the country check on
 * every call but runs the rest only once, guarded by initialized. userIp is shared state and also
 * decides whether the IP fetch thread starts.
 */
package com.cleversolutions.internal.bidding

import ads.util.AdUtils
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.security.NetworkSecurityPolicy
import android.telephony.TelephonyManager
import android.util.Log
import android.webkit.WebSettings
import androidx.annotation.WorkerThread
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.bidding.BidResponse
import com.cleversolutions.internal.AdsInternalConfig
import com.cleversolutions.internal.formatDouble
import com.cleversolutions.internal.mediation.MediationRegistry
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.net.URLEncoder
import java.util.Locale

internal object BidUtils {

    /**
     * Set from remote config; if it is still empty when the one-time probe runs, an IpFetcher
     * thread is started.
     */
    var userIp: String = ""

    private var initialized = false

    /**
     * Reads the adapter's adTypeECPM slot 0, 1 or 2 for banner, interstitial or rewarded, and
     * other ad types give 0.001. A missing adapter or a price of 0 falls back to AdMob's eCPM
     * minus 0.01, so AdMob at 0.5 gives 0.49. The recursion stops at AdMob, which falls back to
     * 0.001.
     */
    @WorkerThread
    fun getEcpm(adType: Int, network: String): Double {
        val adNetwork = MediationRegistry.getAdapter(network)
        if (adNetwork != null) {
            val price = when (adType) {
                AdType.Banner.flag -> adNetwork.adTypeECPM[0]
                AdType.Interstitial.flag -> adNetwork.adTypeECPM[1]
                AdType.Rewarded.flag -> adNetwork.adTypeECPM[2]
                else -> return 0.001
            }
            if (price > 0f) return price.toDouble()
        }
        if (network == "AdMob") return 0.001
        return getEcpm(adType, "AdMob") - 0.01
    }

    /**
     * Replaces every occurrence of each macro in url; impid and adid come from the bid payload, or
     * an empty string when it is null. MBR is adPrice divided by the bid price, so 1.2 / 1.5 gives
     * 0.8, and a bid price under 0.00001 is treated as 1.0, which keeps the divisor nonzero. Loss
     * is formatted with Locale.ENGLISH so its digits stay ASCII.
     */
    fun applyMacros(url: String, adPrice: Double, loss: Int, bid: BidResponse): String {
        val impId = bid.payload?.optString("impid") ?: ""
        return url.replace("\${AUCTION_ID}", impId)
            .replace("\${AUCTION_IMP_ID}", impId)
            .replace("\${AUCTION_BID_ID}", bid.id)
            .replace("\${AUCTION_SEAT_ID}", bid.network)
            .replace("\${AUCTION_AD_ID}", bid.payload?.optString("adid") ?: "")
            .replace("\${AUCTION_CURRENCY}", bid.currency)
            .replace("\${AUCTION_PRICE}", adPrice.formatDouble())
            .replace("\${AUCTION_MBR}", (adPrice / if (bid.price < 0.00001) 1.0 else bid.price).formatDouble())
            .replace("\${AUCTION_LOSS}", String.format(Locale.ENGLISH, "%d", loss))
    }

    fun initDeviceInfo(context: Context, remoteData: AdsInternalConfig, managerId: String) {
        // A null userIP in the config keeps the previous value.
        remoteData.userIP?.let { userIp = it }
        // Checked only when no userCountry is set; isO3Country throws for a Location without a
        // three-letter code, and that is logged and ignored.
        if (remoteData.userCountry == null) {
            val country2 = remoteData.Location
            if (!country2.isNullOrEmpty()) {
                try {
                    Locale("en", country2).isO3Country
                } catch (e: Exception) {
                    Log.e("CAS", "Catch Convert Country ISO code 2 to 3:${e::class.java.name}", e)
                }
            }
        }

        // The flag is set before the probes run, so a failing probe is not retried on later calls.
        if (initialized) return
        initialized = true

        try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            Log.e("CAS", "Catch Get app version:${e::class.java.name}", e)
        }

        try {
            // Reading default user agent
            WebSettings.getDefaultUserAgent(context)
        } catch (e: Exception) {
            Log.e("CAS", "Catch Get user agent:${e::class.java.name}", e)
        }

        try {
            // NetworkSecurityPolicy.isCleartextTrafficPermitted exists from API 23 (M) on, hence
            // the version guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted
            }
        } catch (ignored: Throwable) {
        }

        try {
            val settings = context.resources.displayMetrics
            try {
                // Masking screenLayout with SCREENLAYOUT_SIZE_MASK leaves only the size class,
                // which is compared against XLARGE; the inner try logs a configuration failure
                // separately from a display metrics failure.
                val extraLarge = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK == Configuration.SCREENLAYOUT_SIZE_XLARGE
                if (extraLarge) settings.densityDpi
            } catch (e: Throwable) {
                Log.e("CAS", "Catch Get Screen config metrics:${e::class.java.name}", e)
            }
        } catch (e: Throwable) {
            Log.e("CAS", "Catch Get Display metrics:${e::class.java.name}", e)
        }

        // Android Advertising ID from Google service
        if (AdUtils.consentState != 1) {
            try {
                // getAdvertisingIdInfo blocks, and it throws on the main thread or without Google
                // Play services; any failure only logs a warning. The lookup is skipped when
                // consentState is 1.
                val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
                info.isLimitAdTrackingEnabled
                info.id
            } catch (ignored: Throwable) {
                Log.w("CAS", "Google Advertising ID is not available in this device.")
            }
        }

        try {
            // A null service makes the cast throw, and the catch below logs it.
            val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // The operator name is read only for GSM phones
            val isGsm = manager.phoneType == TelephonyManager.PHONE_TYPE_GSM
            if (isGsm) {
                URLEncoder.encode(manager.networkOperatorName, "UTF-8") // Getting the Network Operator name
            }
        } catch (e: Exception) {
            Log.e("CAS", "Catch Get network operator name:${e::class.java.name}", e)
        }

        // The thread starts only when no IP is known yet, and initDeviceInfo returns without
        // waiting for it.
        if (userIp.isEmpty()) try {
            // Get global IP address from a public API
            Thread(IpFetcher()).start()
        } catch (e: Throwable) {
            Log.e("CAS", "Catch Call public API to find global IP:${e::class.java.name}", e)
        }
    }
}
