/*
 * Holds process-wide mediation settings and a lazily built, cached map from network name to
 * adapter instance. getAdapters builds the map once by loading an adapter class for each known
 * network name through reflection, and skips names listed under the blockNets config key. It
 * stores the result in adapters, so later calls return that map unchanged, and getAdapter is a
 * lookup into it. Setting adapters back to null makes the next call rebuild the map.
 */
package com.cleversolutions.internal.mediation

import androidx.annotation.WorkerThread
import com.cleversolutions.ads.mediation.MediationNetwork
import com.vungle.warren.utility.AppHelpers
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

object MediationRegistry {

    @JvmField
    var testMode: Boolean? = null
    @JvmField
    var userId: String = ""
    @JvmField
    var revenueShare = 0.9f

    @JvmField
    var adapters: HashMap<String, MediationNetwork>? = null
    @JvmField
    var blockedNets: MutableList<String>? = null
    @JvmField
    var impressionDepth = 0
    @JvmField
    var lifetimeRevenue: Long = 0L
    @JvmField
    var cancelNetLvl = 0
    @JvmField
    var configCache = ConcurrentHashMap<String, String>()
    @JvmField
    val lastInterstitialCloseTime = AtomicLong(0)

    /**
     * Any exception from the cache lookup is swallowed and returned as null, the same as a missing
     * key.
     */
    @JvmStatic
    fun getConfig(key: String): String? = try {
        configCache[key]
    } catch (e: Throwable) {
        null
    }

    @WorkerThread
    @JvmStatic
    fun getAdapters(): Map<String, MediationNetwork> {
        adapters?.let { return it }
        // Map network names to their adapters
        val blacks = getConfig("blockNets")?.split(' ')
        val result = HashMap<String, MediationNetwork>()
        val names = AppHelpers.networkNames()
        for (i in 0 until 25) {
            val network = names[i]
            if (network.isEmpty()) continue

            if (blacks?.contains(network) == true) {
                MediationSettings.NetworkNames.toSdkNetworkName(network)
                continue
            }
            val wrapper = if (network.isEmpty()) {
                MediationSettings(true, true, null)
            } else {
                var net: MediationNetwork? = null
                var silent = true
                // A network named "foo" resolves to com.cleversolutions.adapters.FooAdapter. A
                // missing class keeps silent true, so the network is dropped quietly; any other
                // error, or an instance that is not a MediationNetwork, leaves host null and is
                // dropped too.
                try {
                    val adapterName = "com.cleversolutions.adapters." +
                            network.capitalize(Locale.ENGLISH) + "Adapter"
                    val adapterClass = Class.forName(adapterName)
                    val adapterInstance = adapterClass.newInstance()
                    net = adapterInstance as? MediationNetwork
                    silent = false
                } catch (e: NoClassDefFoundError) {
                } catch (e: ClassNotFoundException) {
                } catch (e: Throwable) {
                    net = null
                    silent = false
                }
                MediationSettings(false, silent, net)
            }
            // Only entries with empty and silent false and a non-null host are kept.
            if (!wrapper.empty && !wrapper.silent)
                wrapper.host?.let { result[network] = it }
        }
        adapters = result
        return result
    }

    @WorkerThread
    @JvmStatic
    fun getAdapter(net: String): MediationNetwork? = getAdapters()[net]
}
