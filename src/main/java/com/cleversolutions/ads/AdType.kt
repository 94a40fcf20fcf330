/*
 * Each flag is a distinct power of two, so flags can be OR-ed into one mask; None is 0.
 */
package com.cleversolutions.ads

/**
 * Ad formats of the mediation. [flag] is the format's bit in a manager's enabled types.
 */
enum class AdType(@JvmField val flag: Int) {
    Banner(1), Interstitial(2), Rewarded(4), Native(8), None(0)
}
