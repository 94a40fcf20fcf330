/*
 * Test mediation networks and the AdKit helper that the ad tests share. Each test network
 * initializes at once and answers loads from its JSON settings through answer. answer also records
 * in AdKit.loads the ads that the current test's manager asked for. AdKit caches a config as if it
 * were freshly fetched, starts a manager from it and drives the main looper. cache must run before
 * a manager starts, so that the cached file, the fetch time and current are all in place.
 */
package com.cleversolutions.adapters

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.cleversolutions.ads.AdManager
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.bidding.BidAgent
import com.cleversolutions.ads.bidding.BidResponse
import com.cleversolutions.ads.mediation.MediationAdBase
import com.cleversolutions.ads.mediation.MediationConfig
import com.cleversolutions.ads.mediation.MediationNetwork
import com.cleversolutions.ads.mediation.NetworkInfo
import com.cleversolutions.ads.mediation.ViewMediationAd
import com.cleversolutions.internal.AdErrorMessages
import com.cleversolutions.internal.ManagerBuilderImpl
import com.cleversolutions.internal.bidding.BidAdapter
import com.cleversolutions.internal.mediation.MediationRegistry
import app.ads2.PrefsHelper
import org.json.JSONArray
import org.json.JSONObject
import adservices.AdServicesServer
import com.cleversolutions.internal.bidding.IpFetcher
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Collections

/**
 * Stand-in networks for the tests, found by the registry under its reflected names. Each ad
 * follows its settings: "fill" yes / no / never; "bid" makes a bidding unit with that price,
 * whose notices go to "nurl" / "lurl".
 */
abstract class TestNetwork(net: String) : MediationNetwork(net) {
    override fun getVersionAndVerify() = "1.0"
    override fun getRequiredVersion(): String? = null
    /**
     * Reports success at once, so these networks are ready as soon as they are started.
     */
    override fun initMain() = onInitialized(true, "")
    override fun initInterstitial(info: NetworkInfo): MediationAdBase = TestAd(info.config)
    override fun initRewarded(info: NetworkInfo): MediationAdBase = TestAd(info.config)
    override fun initBanner(info: NetworkInfo, size: AdSize): ViewMediationAd = TestBanner(info.config)
    /**
     * A bid agent is made only when the settings have a "bid" key.
     */
    override fun initBidding(rtbEndpoint: Int, info: NetworkInfo, size: AdSize?): BidAgent? =
        if (info.config.has("bid")) TestBid(rtbEndpoint, info) else null
}

class KidozAdapter : TestNetwork("Kidoz")
class PangleAdapter : TestNetwork("Pangle")
class SuperAwesomeAdapter : TestNetwork("SuperAwesome")

/** Starts early once a config names it, and its check throws an exception that carries no message. */
class FyberAdapter : TestNetwork("Fyber") {
    private var named = false
    /**
     * Called with a config that names the network, after which isEarlyInit returns true.
     */
    override fun prepareSettings(info: NetworkInfo) { named = true }
    override fun isEarlyInit() = named
    override fun getVerifyError(): String = throw IllegalStateException()
}

class TestAd(private val settings: MediationConfig) : MediationAdBase() {
    override fun onLoad() = answer(settings, this) { onAdLoaded() }

    /**
     * Shown, closed and disposed in one call, so an impression ends as soon as it starts.
     */
    override fun onShow() {
        onAdShown()
        notifyAdClosed()
        scheduleDispose()
    }
}

class TestBanner(private val settings: MediationConfig) : ViewMediationAd() {
    /**
     * Null until a load fills. Then it is a TextView with the network name, which the tests read
     * back.
     */
    override var view: View? = null

    override fun onLoad() = answer(settings, this) {
        view = TextView(RuntimeEnvironment.getApplication()).apply { text = networkName }
        onAdLoaded()
    }
}

class TestBid(flag: Int, info: NetworkInfo) : BidAgent(flag, info) {
    /**
     * adTypeFlag 1 gets a banner agent; any other flag gets a full-screen one.
     */
    override fun createAgent(): MediationAdBase = if (adTypeFlag == 1) TestBanner(networkInfo.config) else TestAd(networkInfo.config)

    override fun prepareBid(item: BidAdapter) {
        val config = networkInfo.config
        // optString gives an empty string for an absent key. So {"bid":2.5,"nurl":"n"} gives price
        // 2.5 and markup {"nurl":"n","lurl":""}.
        val markup = JSONObject().put("nurl", config.optString("nurl")).put("lurl", config.optString("lurl"))
        bid = BidResponse(networkName, "USD", config.getDouble("bid"), markup.toString())
        notifySuccess()
    }
}

private fun answer(settings: MediationConfig, ad: MediationAdBase, fill: () -> Unit) {
    val waterfall = ad.manager as? com.cleversolutions.internal.mediation.Waterfall
    // Finds the owning manager's id through a waterfall's controller or, for a bid, through the
    // BidManager's manager. It is null when neither applies.
    val owner = waterfall?.getController()?.getManager()?.managerId ?: (ad.manager as? com.cleversolutions.internal.bidding.BidManager)?.manager?.getManager()?.managerId
    // Only loads whose manager was started under the current id are recorded.
    if (owner == AdKit.current) AdKit.loads.add(ad.adUnitName)
    // "yes" (the default) fills and "no" fails with code 3. Any other value, such as "never", gets
    // no answer, and the load stays pending.
    when (settings.optString("fill", "yes")) {
        "yes" -> fill()
        "no" -> ad.onAdFailedToLoad(3, "No fill", -1f)
    }
}

/** Starting managers from a config, and waiting for the SDK's threads. */
object AdKit {
    /** The ads that the manager of the running test asked to load, in order. */
    val loads: MutableList<String> = Collections.synchronizedList(ArrayList())
    var current = ""

    /** The ad services stand-in that all tests share. */
    val services by lazy { AdServicesServer(null).start().also { IpFetcher.endpoint = it.url + "/ip" } }

    /** A provider entry of a config. */
    fun net(name: String, settings: String = "{}", lvl: Int = 0, label: String = "") =
        JSONObject().put("net", name).put("label", label).put("settings", settings).put("lvl", lvl)

    /** A config whose types use all [providers] in order (rewarded: [rewarded]), with falling eCPM. */
    fun config(vararg providers: JSONObject, rewarded: List<Int>? = null): String {
        val ids = providers.indices.toList()
        // For three providers the eCPMs are 10.0, 9.0 and 8.0, by position.
        val ecpm = providers.indices.map { 10.0 - it }
        return JSONObject().put("providers", JSONArray(providers.toList())).put("Banner", JSONArray(ids))
            .put("Interstitial", JSONArray(ids)).put("Rewarded", JSONArray(rewarded ?: ids)).put("bEcpm", JSONArray(ecpm))
            .put("iEcpm", JSONArray(ecpm)).put("rEcpm", JSONArray(ecpm)).toString()
    }

    /** Stores [config] as a fresh cache entry of [id], so a manager starts without asking the server. */
    fun cache(id: String, config: String) {
        val app = RuntimeEnvironment.getApplication()
        // Resets global state that an earlier test may have changed.
        MediationRegistry.testMode = null
        MediationRegistry.lastInterstitialCloseTime.set(0)
        // Read only to start the shared server on first use, which also points IpFetcher at its
        // /ip path.
        services
        val suffix = PrefsHelper.buildKeySuffix(id)
        AdErrorMessages.getCacheFile(app, suffix).writeText(config)
        // Storing the current time as the last fetch time makes the cached config count as fresh.
        PrefsHelper.getSharedPrefs(app).edit()
            .putString("adsremotelasttime$suffix", System.currentTimeMillis().toString()).commit()
        loads.clear()
        current = id
    }

    fun start(id: String, config: String, setup: ManagerBuilderImpl.() -> Unit = {}): AdManager {
        cache(id, config)
        // enabledTypes 7 sets three type bits. setup runs afterwards, so a test can narrow it, as
        // one does with 2.
        return ManagerBuilderImpl().withCasId(id).apply { enabledTypes = 7 }.apply(setup)
            .initialize(RuntimeEnvironment.getApplication())
    }

    /** Runs the main looper and moves the clock on until [done] holds (at most [steps] x 20 ms of SDK time). */
    fun waitFor(steps: Int = 600, done: () -> Boolean): Boolean {
        repeat(steps) {
            // Each step moves the looper clock on by 20 ms, then sleeps 10 ms of real time for
            // background threads. The default 600 steps cover 12 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return true
            Thread.sleep(10)
        }
        return false
    }
}
