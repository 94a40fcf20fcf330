/*
 * Publishes the Application to AppHolder.instance right after super.onCreate, so anything built
 * from the container after that point can reach the context.
 */
package core

import android.app.Application

/**
 * The Application base: it makes the running app reachable through AppHolder before any
 * subclass code reads the container.
 */
open class BaseApp : Application() {

    override fun onCreate() {
        super.onCreate()
        AppHolder.instance.application = this
    }

    companion object {
        /** Whether the app sets up its features (ads, analytics) at start. */
        @JvmStatic
        var featuresEnabled = true
    }
}
