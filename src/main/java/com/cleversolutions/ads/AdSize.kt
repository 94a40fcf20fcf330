/*
 * A value type with data-class equality, so two sizes with equal width, height and mode are equal.
 * The companion holds the three standard sizes that adType falls back to.
 */
package com.cleversolutions.ads

import android.content.Context

/**
 * Banner size in dp. [mode] 0 is a standard size, 2 adaptive, 3 inline.
 */
data class AdSize(@JvmField val width: Int, @JvmField val height: Int, @JvmField val mode: Int = 0) {

    /** The standard size of the same dimensions, or null for adaptive and inline sizes. */
    fun getBaseSize(): AdSize? = if (mode == 0) this else null

    /** The standard size that this size fills. */
    fun adType(): AdSize = getBaseSize() ?: when {
        // The checks run from the tallest size down. An adaptive 360x100 is at least 90 but under
        // 250, so it maps to LEADERBOARD.
        height >= MEDIUM_RECTANGLE.height -> MEDIUM_RECTANGLE
        height >= LEADERBOARD.height -> LEADERBOARD
        else -> BANNER
    }

    /**
     * dp times the display density, truncated: 320 at density 2.75 gives 880, and a height of 50
     * gives 137 from 137.5.
     */
    fun widthPixels(context: Context): Int = (width * context.resources.displayMetrics.density).toInt()

    fun heightPixels(context: Context): Int = (height * context.resources.displayMetrics.density).toInt()

    /**
     * mode is left out, so an adaptive size and a standard size with the same dimensions print the
     * same.
     */
    override fun toString() = "${width}x$height"

    companion object {
        @JvmField
        val BANNER = AdSize(320, 50)

        @JvmField
        val MEDIUM_RECTANGLE = AdSize(300, 250)

        @JvmField
        val LEADERBOARD = AdSize(728, 90)
    }
}
