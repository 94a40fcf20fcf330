/*
 * Describes one network entry of a waterfall, filled from JSON by Gson, and exposes it through
 * NetworkInfo. Equality compares only the network and label, so lookups such as List.indexOf match
 * an entry whatever its settings or levels.
 */
package com.cleversolutions.internal.mediation

import com.cleversolutions.ads.mediation.MediationConfig
import com.cleversolutions.ads.mediation.NetworkInfo
import com.google.gson.annotations.SerializedName

class NetworkConfig(
    @field:SerializedName("net") private var network: String = "",
    @field:SerializedName("label") private var label: String = "",
    @field:SerializedName("settings") private var settings: String = "",
    @field:SerializedName("lvl") private var level: Int = 0,
    @field:SerializedName("interLvl") private var interLevel: Int = 0
) : NetworkInfo {
    constructor(network: String, label: String?, level: Int) : this(network, label ?: "", "", level)

    override val networkName get() = network
    /**
     * A new MediationConfig is built from the settings string on every read.
     */
    override val config get() = MediationConfig(settings)
    /**
     * Network "x" with label "b" gives "x_b"; an empty label gives just "x".
     */
    override val version get() = if (label.isEmpty()) network else "${network}_${label}"

    fun getLevel() = level

    override fun equals(other: Any?): Boolean {
        return other is NetworkConfig && network == other.network && label == other.label
    }

    override fun toString(): String {
        return if (settings.isEmpty()) "$version with no data"
        else "$version with $settings"
    }
}
