/*
 * Checks manager start-up and bidding against local servers. The remote test serves a config file
 * over AdServicesServer and points RemoteConfigLoader.endpoint at it. It then proves that a second
 * start reads the cached copy instead of asking again. The other tests start managers through
 * AdKit and read the networks that were loaded and the notices the services server recorded. The
 * @After step clears the endpoint and FullscreenAd's state, which are process-wide.
 */
package com.cleversolutions.internal

import android.app.Activity
import app.ads2.PrefsHelper
import com.cleversolutions.adapters.AdKit
import com.cleversolutions.adapters.AdKit.config
import com.cleversolutions.adapters.AdKit.net
import com.cleversolutions.adapters.AdKit.waitFor
import com.cleversolutions.ads.AdCallback
import com.cleversolutions.ads.AdInfo
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.InitializationEvent
import com.cleversolutions.internal.content.FullscreenAd
import com.cleversolutions.internal.mediation.MediationManager
import com.cleversolutions.internal.mediation.MediationRegistry
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StartupAndBiddingTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun reset() {
        RemoteConfigLoader.endpoint = null
        // The interstitial shown by a test is never closed: a later start must not wait for it
        FullscreenAd.reset()
    }

    @Test
    fun startupTakesTheRemoteConfigAndCachesIt() {
        AdKit.services
        val served = File(app.cacheDir, "served.json")
        // The served config carries waterfallName remote, which the bundled settings do not, so
        // the name shows where a manager's config came from.
        served.writeText(JSONObject(config(net("Pangle"))).put("waterfallName", "remote").toString())
        val server = adservices.AdServicesServer(served).start()
        RemoteConfigLoader.endpoint = server.url + "/config"
        val heard = ArrayList<InitializationEvent>()
        val manager = ManagerBuilderImpl().withCasId("remote.test").withAdTypes(AdType.Banner)
            .withInitListener { heard.add(it) }.initialize(app) as MediationManager
        assertTrue(waitFor { heard.isNotEmpty() })
        // Stopped before the second start, so that start can only get remote from the cache.
        server.stop()
        // A null error on the first event means initialization succeeded.
        assertNull(heard[0].error)
        assertEquals("remote", manager.config.waterfallName)
        // the app's own start-up may ask too: only this manager's requests count
        val mine = { server.configRequests.filter { it!!.startsWith("id=remote.test&formats=1") } }
        assertEquals(1, mine().size)
        assertTrue(MediationRegistry.getAdapter("Pangle") != null)
        // The next start reads the cached copy and asks no server
        assertTrue(AdErrorMessages.getCacheFile(app, PrefsHelper.buildKeySuffix("remote.test")).readText().contains("remote"))
        val again = ManagerBuilderImpl().withCasId("remote.test").withAdTypes(AdType.Banner).initialize(app) as MediationManager
        // No init listener is set here, so the test polls initialized.
        assertTrue(waitFor { again.initialized })
        assertEquals("remote", again.config.waterfallName)
        assertEquals(1, mine().size)
    }

    @Test
    fun startupWithoutServerUsesTheBundledSettings() {
        // No endpoint is set, so this start takes the bundled settings, whose name is local.
        val manager = ManagerBuilderImpl().withCasId(app.packageName).withAdTypes(AdType.Banner).initialize(app) as MediationManager
        assertTrue(waitFor { manager.initialized })
        assertEquals("local", manager.config.waterfallName)
    }

    @Test
    fun networkFailingItsCheckIsLeftOut() {
        val manager = AdKit.start("verify.test", config(net("Fyber"), net("Pangle"))) { enabledTypes = 2 }
        assertTrue(waitFor { (manager as MediationManager).interstitialManager.requestState == 1 })
        // Fyber never shows up in loads, so it was dropped before any load request was made.
        assertEquals(listOf("Pangle"), AdKit.loads.toList())
    }

    @Test
    fun winningBidSendsItsNoticeAndShows() {
        val url = AdKit.services.url
        // In a raw string, ${'$'}{AUCTION_PRICE} yields the literal text ${AUCTION_PRICE}. The win
        // notice must have replaced that macro, as the expected /bid/win?price=9&seat=SuperAwesome
        // shows.
        val bidder = """{"bid":20.0,"nurl":"$url/bid/win?price=${'$'}{AUCTION_PRICE}&seat=${'$'}{AUCTION_SEAT_ID}"}"""
        val manager = AdKit.start("bid.test", config(net("SuperAwesome", bidder), net("Pangle"))) { enabledTypes = 2 }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertTrue(waitFor { (manager as MediationManager).interstitialManager.requestState == 1 })
        // Checked without waitFor: the win notice must already be recorded once the interstitial
        // request state has been reached.
        assertTrue(AdKit.services.notices.contains("/bid/win?price=9&seat=SuperAwesome"))
        val shown = ArrayList<String>()
        // Only onShown is overridden; the other AdCallback methods keep their defaults.
        manager.showInterstitial(activity, object : AdCallback {
            override fun onShown(ad: AdInfo) { shown.add(ad.networkName) }
        })
        assertTrue(waitFor { shown.isNotEmpty() })
        assertEquals("SuperAwesome", shown[0])
    }

    @Test
    fun losingBidSendsItsLossNotice() {
        val url = AdKit.services.url
        val bidder = """{"bid":1.0,"lurl":"$url/bid/loss?code=${'$'}{AUCTION_LOSS}&price=${'$'}{AUCTION_PRICE}"}"""
        val manager = AdKit.start("loss.test", config(net("SuperAwesome", bidder), net("Pangle"))) { enabledTypes = 2 }
        assertTrue(waitFor { (manager as MediationManager).interstitialManager.requestState == 1 })
        // Polled, unlike the win check, so the loss notice may arrive after the load completes.
        assertTrue(waitFor { AdKit.services.notices.contains("/bid/loss?code=103&price=9") })
    }
}
