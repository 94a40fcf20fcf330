/*
 * Tests what happens around the networks rather than inside them. It covers the last-page ad shown
 * when no network fills, test mode, stored consent with a per-network override, and the device IP
 * fetch.
 */
package com.cleversolutions.internal

import android.app.Activity
import ads.util.AdUtils
import com.cleversolutions.adapters.AdKit
import com.cleversolutions.adapters.AdKit.config
import com.cleversolutions.adapters.AdKit.net
import com.cleversolutions.adapters.AdKit.waitFor
import com.cleversolutions.ads.AdCallback
import com.cleversolutions.ads.AdInfo
import com.cleversolutions.ads.LastPageAdContent
import com.cleversolutions.internal.bidding.BidUtils
import com.cleversolutions.internal.mediation.MediationManager
import com.cleversolutions.internal.mediation.MediationRegistry
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import com.cleversolutions.internal.content.FullscreenAd

@RunWith(RobolectricTestRunner::class)
class FallbackAndPrivacyTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val shown = ArrayList<String>()
    /**
     * Records the network name on a show and the message on a failed show, in one list.
     */
    private val callback = object : AdCallback {
        override fun onShown(ad: AdInfo) { shown.add(ad.networkName) }
        override fun onShowFailed(message: String) { shown.add(message) }
    }

    @After
    fun reset() {
        // Consent values are global, so each test's changes are undone.
        AdUtils.gdprConsent = -1
        AdUtils.ccpaConsent = -1
    }

    @Test
    fun noFillShowsTheLastPageAdAndAnalyticsRecordIt() {
        // enabledTypes is narrowed to 2, and the single provider never fills.
        val manager = AdKit.start("lastpage.test", config(net("Kidoz", """{"fill":"no"}"""))) { enabledTypes = 2 } as MediationManager
        manager.lastPageAd = LastPageAdContent("Notepad Pro", "Notes without ads", "https://example.org", null, null)
        // requestState 1 is expected even though the only network fails to fill, with the
        // last-page ad set just before.
        assertTrue(waitFor { manager.interstitialManager.requestState == 1 })
        manager.showInterstitial(activity, callback)
        assertTrue(waitFor { shown.isNotEmpty() })
        assertEquals("LastPage", shown[0])
        assertTrue(FirebaseAnalytics.events.any { it.first == "PSV_AdEvent" && it.second?.getString("action") == "TryShow" })
        // One ad at a time
        manager.showInterstitial(activity, callback)
        // The second show fails while the first ad is still open, with the message for code 2002.
        assertTrue(waitFor { shown.size == 2 })
        assertEquals(AdErrorMessages.errorText(2002), shown[1])
        // Closing the ad ends the impression; actions held back meanwhile run
        ShadowDialog.getLatestDialog().dismiss()
        assertTrue(waitFor { FullscreenAd.current == null })
    }

    @Test
    fun testModeUsesTheTestMediationAndDemoAd() {
        // An empty config: the test mediation data in the extras supplies the single provider.
        val manager = AdKit.start("testmode.test", "{}") {
            testMode = true
            mediationExtras = mapOf("testMediationData" to config(net("Pangle")))
        } as MediationManager
        assertTrue(waitFor { manager.initialized })
        // Test mode is recorded globally, and AdKit.cache resets it to null for the next test.
        assertEquals(true, MediationRegistry.testMode)
        assertEquals("Pangle", manager.config.providers.single().networkName)
        assertEquals("Demo Media Studio", manager.lastPageAd!!.headline)
    }

    @Test
    fun consentIsStoredAndANetworkFlagWins() {
        AdUtils.gdprConsent = 1
        AdUtils.ccpaConsent = 2
        val manager = AdKit.start("privacy.test", config(net("Pangle"))) { mediationExtras = mapOf("K_gdpr" to "0") }
        assertTrue(waitFor { (manager as MediationManager).initialized })
        // The global GDPR value 1 is written to the privacy preferences.
        assertEquals(1, app.ads2.PrefsHelper.getSharedPrefs(activity).getInt("privacy_gdpr", 0))
        // With gdprConsent 1, ccpaConsent 2 and the K_gdpr extra "0", Pangle has consent and is
        // not do-not-sell, while Kidoz has no consent.
        assertEquals(true, AdUtils.hasUserConsent("Pangle"))
        assertEquals(false, AdUtils.isDoNotSell("Pangle"))
        assertEquals(false, AdUtils.hasUserConsent("Kidoz"))
    }

    @Test
    fun deviceInfoFetchesTheGlobalIp() {
        val manager = AdKit.start("device.test", config(net("Pangle"))) as MediationManager
        assertTrue(waitFor { manager.initialized && BidUtils.userIp.isNotEmpty() })
        // The IP is expected to be the loopback address, as seen by the local server.
        assertEquals("127.0.0.1", BidUtils.userIp)
    }
}
