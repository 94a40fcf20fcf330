/*
 * The app-wide dependency contract. adFactory is a default getter that returns adManager, so
 * implementers supply only adManager.
 */
package di

import ads.AdRepository
import android.content.Context
import app.ads.CasBannerProvider
import app.notes.data.AppWidgetPrefDataStore

/**
 * What the app's screens take from the app: App.components (also called App.dependencies).
 */
interface AppContainer {
    fun configService(): ConfigService

    fun featureService(): FeatureService

    /**
     * Nullable in the contract, though DefaultAppContainer always returns an instance.
     */
    val adComponent: AdRepository?

    val context: Context?

    /** Makes the banners; some callers name it adFactory. */
    val adManager: CasBannerProvider

    val adFactory: CasBannerProvider
        get() = adManager

    val preferences: AppWidgetPrefDataStore
}
