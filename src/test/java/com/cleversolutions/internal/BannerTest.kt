/*
 * Tests the banner path. Through CasBannerProvider, a two-network waterfall falls from a no-fill
 * network to the next, refreshes, and hides when ads are switched off. Through CASBannerView
 * directly, a load that nothing fills reports its error to the listener.
 */
package com.cleversolutions.internal

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.MutableLiveData
import app.ads.CasBannerProvider
import com.cleversolutions.adapters.AdKit
import com.cleversolutions.adapters.AdKit.config
import com.cleversolutions.adapters.AdKit.net
import com.cleversolutions.adapters.AdKit.waitFor
import com.cleversolutions.ads.AdError
import com.cleversolutions.ads.AdInfo
import com.cleversolutions.ads.android.CASBannerView
import com.cleversolutions.ads.AdViewListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BannerTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    @Test
    fun bannerShowsThroughTheWaterfallAndRefreshes() {
        // Kidoz never fills and Pangle fills, with banner_refresh 5 added to the config.
        val settings = org.json.JSONObject(config(net("Kidoz", """{"fill":"no"}"""), net("Pangle")))
            .put("banner_refresh", 5).toString()
        // The config is cached under the app's package name before the provider starts.
        AdKit.cache(activity.packageName, settings)
        val provider = CasBannerProvider(activity.application)
        provider.initialize()
        val adView = provider.createAdView(FrameLayout(activity))
        val showAds = MutableLiveData(true)
        adView.observeAds(showAds, activity)
        val banner = adView.bannerView
        assertTrue(waitFor { banner.visibility == View.VISIBLE })
        assertEquals("Pangle", (banner.getChildAt(0) as TextView).text)
        // Kidoz was asked first and failed, then Pangle. Any later load comes from a refresh.
        assertEquals(listOf("Kidoz", "Pangle"), AdKit.loads.toList())
        // After the refresh interval the banner asks again
        assertTrue(waitFor { AdKit.loads.size > 2 })

        // Ads removed: the banner hides
        showAds.value = false
        // A condition that never holds simply runs five steps (100 ms of looper time), giving the
        // hide time to take effect.
        waitFor(5) { false }
        assertEquals(View.GONE, banner.visibility)
    }

    @Test
    fun bannerFailureReachesTheListener() {
        val manager = AdKit.start("banner.fail", config(net("Kidoz", """{"fill":"no"}""")))
        val banner = CASBannerView(activity, manager)
        val errors = ArrayList<Int>()
        banner.adListener = object : AdViewListener {
            override fun onAdViewLoaded(view: CASBannerView) {}
            override fun onAdViewFailed(banner: CASBannerView, error: AdError) { errors.add(error.code) }
            override fun onAdViewPresented(banner: CASBannerView, impression: AdInfo) {}
            override fun onAdViewClicked(banner: CASBannerView) {}
        }
        banner.loadNextAd()
        assertTrue(waitFor { errors.isNotEmpty() })
        // Code 3 is the test network's no-fill answer.
        assertEquals(3, errors[0])
    }
}
