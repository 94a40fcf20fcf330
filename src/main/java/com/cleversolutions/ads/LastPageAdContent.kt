package com.cleversolutions.ads

/**
 * The app's own fallback ad, shown when no network fills.
 */
class LastPageAdContent(
    @JvmField val headline: String,
    @JvmField val adText: String,
    @JvmField val destinationURL: String,
    @JvmField val imageURL: String?,
    @JvmField val iconURL: String?
)
