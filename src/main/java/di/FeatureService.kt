/*
 * setUp only forwards to the ad manager's initialize, and each call forwards again.
 */
package di

import app.ads.CasBannerProvider

/**
 * Sets up the features that App starts only when BaseApp.featuresEnabled: the ad manager.
 */
class FeatureService(private val adManager: CasBannerProvider) {
    fun setUp() = adManager.initialize()
}
