/*
 * Builds each dependency on demand. The two services come from DefaultProviders, which keep the
 * first instance they make. The repository, ad manager and preferences are lazy properties that
 * call ModuleFactory. The context is read from AppHolder, so it must not be read before
 * BaseApp.onCreate sets it.
 */
package di

import ads.AdRepository
import android.content.Context
import app.ads.CasBannerProvider
import app.notes.data.AppWidgetPrefDataStore
import com.vungle.warren.utility.AppHelpers
import core.AppHolder
import providers.DefaultProvider
import tasks.TaskScheduler

class DefaultAppContainer(
    private val configProvider: DefaultProvider<ConfigService>,
    private val scheduler: TaskScheduler,
    utility: AppHelpers,
    private val featureProvider: DefaultProvider<FeatureService>,
    private val modules: ModuleFactory,
    private val holder: AppHolder
) : AppContainer {

    override fun configService() = configProvider.get { ConfigService(scheduler) { modules.createTracker() } }

    /**
     * FeatureService is built with adManager, so the first call to featureService also creates the
     * ad manager.
     */
    override fun featureService() = featureProvider.get { FeatureService(adManager) }

    override val adComponent: AdRepository by lazy { modules.createAdRepository() }

    override val context: Context
        get() = holder.application

    override val adManager: CasBannerProvider by lazy { modules.createAdManager(holder.application) }

    override val preferences: AppWidgetPrefDataStore by lazy { modules.createPreferences(holder.application) }
}
