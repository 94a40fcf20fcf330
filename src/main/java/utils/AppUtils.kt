/*
 * Holds the analytics client, which stays null until initialize runs with the application and
 * reads the app's key from resources.
 */
package utils

import analytics.Analytics
import android.app.Application
import com.dorlavan.notepadpic.R

/**
 * Start-up of the app's outside services.
 */
object AppUtils {
    /** The app's analytics client, made at start with the app's key. */
    var analytics: Analytics? = null
        private set

    fun initialize(app: Application) {
        analytics = Analytics(app, app.getString(R.string.analytic_api_key))
    }
}
