/*
 * Builds one app-wide dependency container lazily in the companion object, then loads
 * configuration when the process starts. Because components is lazy, the configService() call in
 * onCreate is normally what constructs it. dependencies returns that same instance. AppUtils and
 * the feature service are set up only when BaseApp.featuresEnabled is true.
 */
package com.dorlavan.notepadpic

import analytics.AnalyticsTracker
import utils.AppUtils
import core.BaseApp
import di.AppContainer
import di.DefaultAppContainer
import di.ModuleFactory
import providers.DefaultProvider
import tasks.TaskScheduler
import core.AppHolder

class App : BaseApp() {
    companion object AppComponents {

        val components: AppContainer by lazy {
            DefaultAppContainer(
                DefaultProvider(),
                TaskScheduler(),
                com.vungle.warren.utility.AppHelpers(),
                DefaultProvider(),
                ModuleFactory(),
                AppHolder.instance
            )
        }
        /**
         * lazy keeps the config object from the first read. tracker reads its value again on every
         * access, and the cast throws unless that value is an AnalyticsTracker.
         */
        val lazyConfig by lazy { components.configService().config }

        /** The callers' other name for the container. */
        val dependencies: AppContainer
            get() = components

        /** The analytics tracker: the config's value. */
        val tracker: AnalyticsTracker
            get() = lazyConfig.value as AnalyticsTracker
    }

    override fun onCreate() {
        super.onCreate()
        AppComponents.components.configService().load()
        if (BaseApp.featuresEnabled) {
            AppUtils.initialize(this)
            AppComponents.components.featureService().setUp()
        }
    }
}
