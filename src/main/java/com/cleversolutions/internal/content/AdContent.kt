/*
 * Base for the content of a shown ad: it holds the mediation controller, an optional client
 * callback and a closed flag. reportAnalytics updates the stored impression depth and lifetime
 * revenue, then builds analytics bundles gated by AdUtils flags. reportShown freezes the agent
 * into an AdSnapshot and posts event 5 through a new AdEventDispatcher, so the callback runs on
 * the main thread. Subclasses override the show-failed, closed and completed hooks, which do
 * nothing by default.
 */
package com.cleversolutions.internal.content

import ads.util.AdUtils
import android.os.Bundle
import android.util.Log
import androidx.annotation.WorkerThread
import app.ads2.PrefsHelper
import com.cleversolutions.ads.AdCallback
import com.cleversolutions.ads.mediation.MediationAdBase
import com.cleversolutions.ads.mediation.ViewMediationAd
import com.cleversolutions.internal.mediation.MediationController
import com.cleversolutions.internal.mediation.MediationRegistry
import kotlin.math.roundToLong

abstract class AdContent(
    protected val controller: MediationController,
    var callback: AdCallback?
) {
    /**
     * Set to true by ViewAd.destroy at the same time as the callback is cleared.
     */
    @JvmField
    var closed = false


    /**
     * The action string goes into the event bundle unchanged; showRevenue gates the preference
     * update, the impression events and the price field.
     */
    fun reportAnalytics(action: String, agent: MediationAdBase, showRevenue: Boolean) {
        // Runs only when testMode is not true (null or false) and the agent has a network name.
        if (MediationRegistry.testMode != true && agent.networkName.isNotEmpty()) {
            // impressions
            if (showRevenue && agent.networkName != "LastPage") {
                // If the context reference is cleared, the preference update is skipped but both
                // event sections still run.
                controller.contextRef.get()?.also { context ->
                    val priceValue = agent.price
                    try {
                        val e = PrefsHelper.getSharedPrefs(context).edit()
                        // The pre-increment makes the stored value equal the new in-memory depth;
                        // it counts every revenue impression, even one with price 0.
                        e.putInt("prefs_impression_depth", ++MediationRegistry.impressionDepth)
                        // A zero or negative price leaves the lifetime revenue and its stored key
                        // untouched.
                        if (priceValue > 0) {
                            // Accumulates price × revenueShare × 1000, rounded; price 2.5 with
                            // revenueShare 1.0 adds 2500.
                            MediationRegistry.lifetimeRevenue += (priceValue * MediationRegistry.revenueShare * 1000).roundToLong()
                            e.putLong("prefs_impression_revenue", MediationRegistry.lifetimeRevenue)
                        }
                        // One apply commits both keys; apply writes to disk asynchronously.
                        e.apply()
                    } catch (outError: Throwable) {
                        Log.e("CAS", "Catch Edit CAS Prefs failed:", outError)
                    }
                }
                // Agents in state 2 get no impression events, though the depth above was still
                // counted.
                if (agent.state != 2) {
                    val casImpression: Boolean = AdUtils.isFlagSet(128)
                    val adImpression: Boolean = AdUtils.isFlagSet(256)
                    // The bundle is built only when at least one of the two flags is set, and the
                    // same bundle feeds both events.
                    if (casImpression || adImpression) {
                        Bundle().apply {
                            putString("ad_platform", "CAS")
                            putString("ad_source", agent.networkName)
                            putString("ad_format", agent.adType.name)
                            putString("ad_unit_name", agent.adUnitName)
                            // Revenue always in USD
                            putString("currency", "USD")
                            // Financial revenue calculation for Value
                            val priceValue = agent.price
                            // Value is price / 1000 rounded to six decimals; price 1.23456 gives
                            // rint(1234.56) = 1235, then 0.001235. Flag 512 applies the revenueShare
                            // first.
                            putDouble(
                                "value", Math.rint(
                                    (if (AdUtils.isFlagSet(512)) priceValue * MediationRegistry.revenueShare
                                    else priceValue) * 1000.0
                                ) / 1_000_000.0
                            )
                            // Post impression revenue
                            if (adImpression) {
                                AdUtils.logAnalyticsEvent(this, "ad_impression")
                            }
                            // Post CAS impression
                            if (casImpression) {
                                AdUtils.logAnalyticsEvent(this, "CAS_Impression")
                            }
                        }
                    }
                }
            }
            //////////////    Events    //////////////
            val manager = controller.getManager() ?: return
            val waterfallId = manager.config.waterfallName
            // Picks the flag that gates the event: "LastPage" checks 4, any other ViewMediationAd
            // checks 2, and every other agent checks 1.
            val flag = if (agent.networkName == "LastPage") 4
            else if (agent is ViewMediationAd) 2 else 1
            if (AdUtils.isFlagSet(flag)) {
                Bundle().apply {
                    // -- Ad Format
                    putString("ad", agent.adType.name)
                    // -- Action type
                    putString("action", action)
                    // -- Adapter name
                    putString("adapter", agent.adUnitName)
                    // Price is sent in thousandths, so 1.23456 becomes 1235; state 2 sends 0, and
                    // a NaN price makes roundToLong throw, which is logged and leaves the key
                    // unset.
                    if (showRevenue) {
                        try {
                            putLong(
                                "price",
                                if (agent.state == 2) 0L
                                else (agent.price * 1000.0).roundToLong()
                            )
                        } catch (outError: Throwable) {
                            Log.e("CAS", "Catch Analytics cpm failed:", outError)
                        }
                    }
                    // The waterfall key is omitted when the name is null or empty.
                    if (!waterfallId.isNullOrEmpty()) putString("waterfall", waterfallId)
                    AdUtils.logAnalyticsEvent(this, "PSV_AdEvent")
                }
            }
        }
    }

    /**
     * The snapshot copies the values, with the revenue share applied, so later changes to the
     * agent don't reach the client.
     */
    fun reportShown(agent: MediationAdBase) {
        // Snapshot before sending to client
        val copy = AdSnapshot(agent)
        copy.creativeId?.also { agent.logInfo("Shown creative: $it") }
            ?: agent.logInfo("Shown")
        // A fresh dispatcher per event keeps the type and data from being overwritten; nothing is
        // posted while callback is null.
        AdEventDispatcher(callback).post(5, copy)
    }

    /**
     * Default hooks are no-ops for content types that don't react to these events.
     */
    @WorkerThread
    open fun onShowFailed(agent: MediationAdBase, message: String) = Unit

    open fun onClosed(agent: MediationAdBase) = Unit

    open fun onCompleted(agent: MediationAdBase) = Unit
}
