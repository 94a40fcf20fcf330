/*
 * Two-step contract: initialize the ad layer once, then create a banner slot in each given
 * container.
 */
package adview

import android.widget.FrameLayout

/**
 * Starts the ad layer once, then makes a banner slot in a screen's container.
 */
interface AdViewProvider {
    fun initialize()

    fun createAdView(layout: FrameLayout): AdView
}
