/*
 * Sets the contrast of the status bar icons through the compat insets controller, which also
 * covers older API levels.
 */
package helpers

import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentActivity

object StatusBarHelper {
    /** Light status bar: dark icons on a light bar when true, light icons when false. */
    fun setStatusBarStyle(activity: FragmentActivity, light: Boolean) {
        WindowCompat.getInsetsController(activity.window, activity.window.decorView)
            .isAppearanceLightStatusBars = light
    }
}
