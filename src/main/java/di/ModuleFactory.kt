/*
 * Every create call returns a new object; the container's lazy properties are what keep one of
 * each.
 */
package di

import ads.AdRepository
import android.app.Application
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import app.ads.CasBannerProvider
import app.notes.data.AppWidgetPrefDataStore
import billing.BillingClient
import tracking.DefaultAnalyticsTracker

/**
 * Makes the modules that the container hands out.
 */
class ModuleFactory {
    fun createAdManager(app: Application) = CasBannerProvider(app)

    fun createTracker() = DefaultAnalyticsTracker()

    fun createAdRepository() = AdRepository(BillingClient())

    /**
     * DataStore allows only one active instance per file in a process, so this must run once; the
     * container's lazy preferences ensures that.
     */
    fun createPreferences(app: Application) = AppWidgetPrefDataStore(
        PreferenceDataStoreFactory.create { app.preferencesDataStoreFile("app_widget_pref") }
    )
}
