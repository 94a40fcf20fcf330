/*
 * Robolectric tests that start a mediation manager with a single network and load and show a
 * banner, an interstitial and a rewarded ad from it. The callback events are compared, in order,
 * against a fixed list per network. The banner listener and the shared AdCallback write into one
 * list, so it records the whole sequence across ad types. The last test builds one interstitial
 * agent per network and feeds each a network-specific load failure, to check the code and message
 * the core ends up with.
 */
package com.cleversolutions.adapters

import androidx.activity.ComponentActivity
import com.cleversolutions.adapters.AdKit.config
import com.cleversolutions.adapters.AdKit.waitFor
import com.cleversolutions.ads.AdCallback
import com.cleversolutions.ads.AdError
import com.cleversolutions.ads.AdInfo
import com.cleversolutions.ads.android.CASBannerView
import com.cleversolutions.ads.AdViewListener
import com.cleversolutions.adapters.inmobi.InMobiFullscreenAd
import com.cleversolutions.adapters.mintegral.InterstitialAd
import com.cleversolutions.adapters.unity.UnityFullscreenAdapter
import com.cleversolutions.adapters.vungle.VungleInterstitial
import com.cleversolutions.adapters.yandex.YandexInterstitial
import com.cleversolutions.internal.mediation.MediationManager
import com.cleversolutions.internal.mediation.MediationRegistry
import com.cleversolutions.internal.mediation.NetworkConfig
import com.google.android.gms.ads.LoadAdError
import com.inmobi.ads.InMobiAdRequestStatus
import com.mbridge.msdk.out.MBridgeIds
import com.unity3d.ads.UnityAds
import com.vungle.warren.error.a_2
import com.vungle.warren.utility.AppHelpers
import com.yandex.mobile.ads.common.AdRequestError
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.util.Collections

/** Each network, found by the registry, shows a banner, an interstitial and a rewarded ad through its stand-in SDK. */
@RunWith(RobolectricTestRunner::class)
class NetworkAdaptersTest {
    private lateinit var activity: ComponentActivity
    /**
     * Every add and read goes through the list's lock, whichever thread a callback runs on.
     */
    private val events: MutableList<String> = Collections.synchronizedList(ArrayList())

    /** Interstitials closed here start no impression interval for other tests. */
    @After
    fun reset() = MediationRegistry.lastInterstitialCloseTime.set(0)

    /**
     * Full-screen callbacks shared by the interstitial and the rewarded ad. Each event is a short
     * tag, so whole sequences compare as string lists.
     */
    private val callback = object : AdCallback {
        override fun onShown(ad: AdInfo) { events.add("shown ${ad.networkName}") }
        override fun onShowFailed(message: String) { events.add("failed $message") }
        override fun onClicked() { events.add("clicked") }
        override fun onComplete() { events.add("complete") }
        override fun onClosed() { events.add("closed") }
    }

    /**
     * The events of [net]'s banner, interstitial and rewarded ad; a full-screen ad shown in a window is tapped
     * (an interstitial's close also completes it; a rewarded ad completes only when it rewards).
     */
    private fun showAll(net: String, settings: String): List<String> {
        // The config id is the network name plus ".test", and the config has one provider with the
        // given settings, used for all three ad types.
        val manager = AdKit.start("$net.test", config(AdKit.net(net, settings))) as MediationManager
        // Started after the manager, so the SDK knows it as the current activity (MAX needs one)
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val banner = CASBannerView(activity, manager)
        banner.adListener = object : AdViewListener {
            override fun onAdViewLoaded(view: CASBannerView) { events.add("banner loaded") }
            override fun onAdViewFailed(banner: CASBannerView, error: AdError) { events.add("banner failed ${error.code}") }
            override fun onAdViewPresented(banner: CASBannerView, impression: AdInfo) { events.add("banner ${impression.networkName}") }
            override fun onAdViewClicked(banner: CASBannerView) {}
        }
        banner.loadNextAd()
        // The first wait also takes the network's start, which is slow while the JVM is cold
        assertTrue(waitFor(1500) { "banner $net" in events })
        manager.loadInterstitial()
        // The ad is shown only after the interstitial manager's requestState reaches 1.
        assertTrue(waitFor { manager.interstitialManager.requestState == 1 })
        manager.showInterstitial(activity, callback)
        // The counts are cumulative: 1 after the interstitial, 2 after the rewarded ad.
        tapAndClose(1)
        manager.loadRewardedAd()
        assertTrue(waitFor { manager.rewardedManager.requestState == 1 })
        manager.showRewardedAd(activity, callback)
        tapAndClose(2)
        // Returns a copy, so later callbacks cannot change the returned list.
        return events.toList()
    }

    private fun tapAndClose(closes: Int) {
        // Waits until this ad's shown event has arrived, before looking for its dialog.
        waitFor { events.count { it.startsWith("shown") } == closes }
        // If the latest dialog is still showing, the first child of its content view is clicked.
        // With no dialog showing, no tap is made and only the close is awaited.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<android.view.View>(android.R.id.content)
            ?.let { (it as android.view.ViewGroup).getChildAt(0).performClick() }
        assertTrue(waitFor { events.count { it == "closed" } == closes })
    }

    @Test
    fun adMob() {
        val ids = """{"banner_AdUnit":"b","inter_AdUnit":"i","reward_AdUnit":"r"}"""
        // Both full-screen ads record a click from the tap and report complete before closed.
        assertEquals(listOf("banner loaded", "banner AdMob", "shown AdMob", "clicked", "complete", "closed", "shown AdMob", "clicked", "complete", "closed"),
            showAll("AdMob", ids))
    }

    @Test
    fun unity() {
        val ids = """{"banner_PlacementID":"b","inter_PlacementID":"i","reward_PlacementID":"r"}"""
        assertEquals(listOf("banner loaded", "banner Unity", "shown Unity", "clicked", "complete", "closed", "shown Unity", "clicked", "complete", "closed"),
            showAll("Unity", ids))
    }

    @Test
    fun vungle() {
        val ids = """{"banner_PlacementID":"b","inter_PlacementID":"i","reward_PlacementID":"r"}"""
        // There is no clicked event here: the expected sequence goes straight from shown to
        // complete.
        assertEquals(listOf("banner loaded", "banner Vungle", "shown Vungle", "complete", "closed", "shown Vungle", "complete", "closed"),
            showAll("Vungle", ids))
    }

    @Test
    fun yandex() {
        val ids = """{"banner_AdUnit":"b","inter_AdUnit":"i","reward_AdUnit":"r"}"""
        assertEquals(listOf("banner loaded", "banner Yandex", "shown Yandex", "complete", "closed", "shown Yandex", "complete", "closed"),
            showAll("Yandex", ids))
    }

    @Test
    fun appLovinZones() {
        // Uses an empty settings object. The next test gives MAX unit ids instead, and both expect
        // the same events.
        assertEquals(listOf("banner loaded", "banner AppLovin", "shown AppLovin", "clicked", "complete", "closed", "shown AppLovin", "clicked", "complete", "closed"),
            showAll("AppLovin", "{}"))
    }

    @Test
    fun appLovinMax() {
        val units = """{"banner_MAX":"b","inter_MAX":"i","reward_MAX":"r"}"""
        assertEquals(listOf("banner loaded", "banner AppLovin", "shown AppLovin", "clicked", "complete", "closed", "shown AppLovin", "clicked", "complete", "closed"),
            showAll("AppLovin", units))
    }

    /** Mintegral alone, by bidding: with no floor yet, the stand-in still bids (at 0.01) and its ad shows. */
    @Test
    fun mintegralByBidding() {
        // Builds {"banner_PlacementID":"p","banner_UnitID":"u",...}, with the same pair for inter
        // and reward.
        val ids = listOf("banner", "inter", "reward").joinToString(",", "{", "}") { """"${it}_PlacementID":"p","${it}_UnitID":"u"""" }
        assertEquals(listOf("banner loaded", "banner Mintegral", "shown Mintegral", "complete", "closed", "shown Mintegral", "complete", "closed"),
            showAll("Mintegral", ids))
    }

    /** InMobi alone, by bidding: its preload bids with no floor yet (at 0.01), and the winning preload shows. */
    @Test
    fun inMobiByBidding() {
        val ids = """{"banner_PlacementID":"1","inter_PlacementID":"2","reward_PlacementID":"3"}"""
        assertEquals(listOf("banner loaded", "banner InMobi", "shown InMobi", "complete", "closed", "shown InMobi", "complete", "closed"),
            showAll("InMobi", ids))
    }

    /** A network's load error reaches the core's agent as the core's code. */
    @Test
    fun loadErrorsAreMapped() {
        // Each adapter comes from the registry by name. The settings carry both an inter_AdUnit
        // and an inter_PlacementID key, so one config serves every network.
        fun agent(net: String) = MediationRegistry.getAdapter(net)!!
            .initInterstitial(NetworkConfig(net, "", """{"inter_AdUnit":"i","inter_PlacementID":"i"}""", 0, 0))
        // The Mintegral and InMobi agents are built directly rather than through the registry.
        val agents = listOf(agent("AdMob"), agent("Unity"), agent("Vungle"), agent("Yandex"), InterstitialAd(MBridgeIds("p", "u")), InMobiFullscreenAd(1))
        AppHelpers.reportAdMobError(agents[0], LoadAdError(3, "No ad", "gma"))
        (agents[1] as UnityFullscreenAdapter).onUnityAdsFailedToLoad("i", UnityAds.UnityAdsLoadError.TIMEOUT, "late")
        (agents[2] as VungleInterstitial).onError("i", a_2(11))
        (agents[3] as YandexInterstitial).onAdFailedToLoad(AdRequestError(4, "empty"))
        (agents[4] as InterstitialAd).onResourceLoadFail(MBridgeIds("p", "u"), "EXCEPTION_RETURN_EMPTY: no ads")
        (agents[5] as InMobiFullscreenAd).onAdLoadFailed(null, InMobiAdRequestStatus("Network Error"))
        // Waits until every agent has a non-negative errorCode.
        assertTrue(waitFor { agents.all { it.errorCode >= 0 } })
        // In order: AdMob's 3, Yandex's 4 and Mintegral's empty result map to 3 No Fill. Unity's
        // timeout, the Vungle error and InMobi's network error map to 2 No connection.
        assertEquals(listOf("3 No Fill", "2 No connection", "2 No connection", "3 No Fill", "3 No Fill", "2 No connection"), agents.map { "${it.errorCode} ${it.errorMessage}" })
    }
}
