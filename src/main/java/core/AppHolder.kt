/*
 * One shared instance holds the Application; reading application before it is set throws
 * UninitializedPropertyAccessException.
 */
package core

import android.app.Application

/**
 * Holds the running Application for the app container; BaseApp sets it in onCreate.
 */
class AppHolder {
    lateinit var application: Application

    companion object {
        @JvmStatic
        val instance = AppHolder()
    }
}
