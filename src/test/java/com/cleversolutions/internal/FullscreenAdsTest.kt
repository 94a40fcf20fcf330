/*
 * Drives a mediation manager through interstitial and rewarded shows under Robolectric and checks
 * the order of the callbacks. Each test starts a manager from an AdKit config of fake networks and
 * loads an ad. It then polls with waitFor for a state or an event, shows the ad on a set-up
 * activity and compares the recorded event strings. The @After step puts back the global settings
 * the tests change, so later tests see the defaults again.
 */
package com.cleversolutions.internal

import android.app.Activity
import com.cleversolutions.adapters.AdKit
import com.cleversolutions.adapters.AdKit.config
import com.cleversolutions.adapters.AdKit.net
import com.cleversolutions.adapters.AdKit.waitFor
import com.cleversolutions.ads.AdCallback
import com.cleversolutions.ads.AdInfo
import com.cleversolutions.ads.AdLoadCallback
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.android.CAS
import com.cleversolutions.internal.mediation.MediationManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class FullscreenAdsTest {
    /**
     * Every callback appends a tagged string here. The list is synchronized because callbacks may
     * arrive from threads other than the test's, which polls it through waitFor.
     */
    private val events: MutableList<String> = Collections.synchronizedList(ArrayList())

    /**
     * The show assertions compare exact sequences such as shown Pangle, complete, closed, so each
     * method adds exactly one entry.
     */
    private val callback = object : AdCallback {
        override fun onShown(ad: AdInfo) { events.add("shown ${ad.networkName}") }
        override fun onShowFailed(message: String) { events.add("failed $message") }
        override fun onComplete() { events.add("complete") }
        override fun onClosed() { events.add("closed") }
    }

    /**
     * Load outcomes land in the same list, so the show assertions filter out every entry starting
     * with loaded.
     */
    private val loadEvents = object : AdLoadCallback {
        override fun onAdLoaded(type: AdType) { events.add("loaded $type") }
        override fun onAdFailedToLoad(type: AdType, error: String?) { events.add("load failed $type $error") }
    }

    @After
    fun reset() {
        CAS.settings.interstitialInterval = -1
        com.cleversolutions.internal.mediation.MediationRegistry.lastInterstitialCloseTime.set(0)
        CAS.settings.isAllowInterstitialAdsForRewarded = null
    }

    @Test
    fun interstitialLoadsShowsClosesAndReloads() {
        CAS.settings.interstitialInterval = 60
        // Kidoz is set never to fill, so the waterfall asks it first and then Pangle, which is why
        // loads reads Kidoz, Pangle.
        val manager = AdKit.start("inter.test", config(net("Kidoz", """{"fill":"no"}"""), net("Pangle"))) {
            enabledTypes = 2
        } as MediationManager
        // Added before loadInterstitial so the loaded event is not missed.
        manager.loadListeners.add(loadEvents)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        manager.loadInterstitial()
        assertTrue(waitFor { "loaded Interstitial" in events })
        assertEquals(listOf("Kidoz", "Pangle"), AdKit.loads.toList())

        manager.showInterstitial(activity, callback)
        assertTrue(waitFor { "closed" in events })
        assertEquals(listOf("shown Pangle", "complete", "closed"), events.filterNot { it.startsWith("loaded") })
        // The close starts the next load; a show within the interval is refused
        assertTrue(waitFor { AdKit.loads.count { it == "Pangle" } == 2 })
        manager.showInterstitial(activity, callback)
        assertTrue(waitFor { events.any { it.startsWith("failed") } })
        // The refused show's text must equal the one AdErrorMessages gives for code 2001.
        assertEquals("failed " + AdErrorMessages.errorText(2001), events.first { it.startsWith("failed") })
    }

    @Test
    fun rewardedCompletesAndRedirectsToInterstitial() {
        val manager = AdKit.start("rew.test", config(net("Pangle"))) as MediationManager
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        manager.loadRewardedAd()
        // No load listener is registered for this manager, so the test polls requestState instead
        // of waiting for an event.
        assertTrue(waitFor { manager.rewardedManager.requestState == 1 })
        manager.showRewardedAd(activity, callback)
        assertTrue(waitFor { "closed" in events })
        assertEquals(listOf("shown Pangle", "complete", "closed"), events.filterNot { it.startsWith("loaded") })

        // No rewarded fill: the impression goes to the interstitial when that is allowed
        CAS.settings.isAllowInterstitialAdsForRewarded = true
        val redirect = AdKit.start("redirect.test",
            config(net("Kidoz", """{"fill":"no"}"""), net("Pangle"), rewarded = listOf(0))) as MediationManager
        redirect.loadInterstitial()
        assertTrue(waitFor { redirect.interstitialManager.requestState == 1 })
        // Clearing drops the first manager's show events and the redirect manager's load event, so
        // only the redirected show is compared.
        events.clear()
        redirect.showRewardedAd(activity, callback)
        assertTrue(waitFor { "closed" in events })
        assertEquals(listOf("shown Pangle", "complete", "closed"), events.filterNot { it.startsWith("loaded") })
    }
}
