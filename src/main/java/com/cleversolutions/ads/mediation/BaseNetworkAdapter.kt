/*
 * Base for network adapters. It reads its name and version from a replaceable NetworkInfo, and its
 * priority from a mutable field. It takes revenue, impression depth and SDK version from the
 * shared MediationRegistry.
 */
package com.cleversolutions.ads.mediation

import com.cleversolutions.ads.AdNetwork
import com.cleversolutions.internal.mediation.MediationRegistry
import com.cleversolutions.internal.mediation.RetryBackoff

abstract class BaseNetworkAdapter(var networkInfo: NetworkInfo) : RetryBackoff(), AdNetwork {

    var networkPriority = 0

    override val networkName get() = networkInfo.networkName

    override val version get() = networkInfo.version

    var errorMessage = ""

    /**
     * The registry total is divided by one million. For example, 2500000 becomes 2.5.
     */
    final override val lifetimeRevenue get() = MediationRegistry.lifetimeRevenue / 1000000.0

    final override val priority get() = networkPriority

    final override val impressionDepth get() = MediationRegistry.impressionDepth

    override val sdkVersion: String
        get() = try {
            MediationRegistry.getAdapter(networkName)?.getVersionAndVerify() ?: ""
        } catch (t: Throwable) {
            ""
        }
}
