/*
 * Checks the interstitial waterfall's order, timeout and back-off using fake networks whose fill
 * behaviour comes from JSON. A helper starts each manager and records every load outcome as a
 * string. AdKit.loads gives the order in which networks were asked, and the waterfall's agents
 * expose their state and delay after a failure.
 */
package com.cleversolutions.internal

import com.cleversolutions.adapters.AdKit
import com.cleversolutions.adapters.AdKit.config
import com.cleversolutions.adapters.AdKit.net
import com.cleversolutions.adapters.AdKit.waitFor
import com.cleversolutions.ads.AdLoadCallback
import com.cleversolutions.ads.AdType
import com.cleversolutions.internal.mediation.MediationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class WaterfallRulesTest {
    private val events: MutableList<String> = Collections.synchronizedList(ArrayList())

    /**
     * Starts a manager for the given providers with enabledTypes 2 and records loaded, or failed
     * plus the error, for every load outcome.
     */
    private fun interstitial(id: String, vararg providers: org.json.JSONObject): MediationManager {
        val manager = AdKit.start(id, config(*providers)) { enabledTypes = 2 } as MediationManager
        manager.loadListeners.add(object : AdLoadCallback {
            override fun onAdLoaded(type: AdType) { events.add("loaded") }
            override fun onAdFailedToLoad(type: AdType, error: String?) { events.add("failed $error") }
        })
        return manager
    }

    @Test
    fun higherLevelFirstThenConfigOrder() {
        val never = """{"fill":"no"}"""
        // Only the last entry, with lvl 1 and label top, can fill; each labelled load is recorded
        // as the network name, an underscore and the label.
        interstitial("levels.test", net("Kidoz", never, label = "a"), net("Kidoz", never, label = "b"),
            net("Pangle", never, label = "c"), net("Pangle", never, label = "d"),
            net("SuperAwesome", never, label = "e"), net("SuperAwesome", lvl = 1, label = "top"))
        assertTrue(waitFor { AdKit.loads.size == 6 })
        // The level-1 entry is asked first although it is configured last, and the rest follow
        // config order.
        assertEquals(listOf("SuperAwesome_top", "Kidoz_a", "Kidoz_b", "Pangle_c", "Pangle_d", "SuperAwesome_e"),
            AdKit.loads.take(6))
        assertTrue("loaded" in events)
    }

    @Test
    fun silentNetworkTimesOutAndTheNextLoads() {
        // fill never leaves Kidoz silent rather than refusing, so the waterfall must time it out
        // before Pangle loads.
        val manager = interstitial("timeout.test", net("Kidoz", """{"fill":"never"}"""), net("Pangle"))
        assertTrue(waitFor { "loaded" in events })
        // agents[0] is the Kidoz agent, the first in the config.
        val silent = manager.interstitialManager.waterfall.agents[0]!!
        assertEquals(4, silent.state)
        assertEquals(listOf("Kidoz", "Pangle"), AdKit.loads.toList())
    }

    @Test
    fun failedLoadReachesTheCallerAndBacksOff() {
        val manager = interstitial("nofill.test", net("Kidoz", """{"fill":"no"}"""))
        assertTrue(waitFor { events.isNotEmpty() })
        // The caller receives the text AdErrorMessages gives for code 3.
        assertEquals("failed " + AdErrorMessages.errorText(3), events[0])
        val agent = manager.interstitialManager.waterfall.agents[0]!!
        // A failure without a delay waits the base delay, and the next one 20 % longer
        assertEquals(3, agent.state)
        assertEquals(12_000L, agent.delay)
        assertFalse(agent.canRetry())
        // The automatic retry after a second finds the network still waiting: no new request
        assertFalse(waitFor(100) { AdKit.loads.size > 1 })
    }
}
