// Stand-in for an ad SDK's display metrics holder.
package display

import android.view.WindowManager

object DisplayState {
    @JvmStatic var density = 1f
    @JvmStatic var windowManager: WindowManager? = null
}
