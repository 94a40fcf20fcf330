/*
 * Finishes the widget configuration activity as soon as its dialog is dismissed, however the
 * dismissal happened.
 */
package widget

import android.app.Activity
import android.content.DialogInterface

/**
 * Ends the widget setup when its note dialog goes away; the result stays as last set.
 */
class ConfigDismissListener(private val activity: Activity) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        activity.finish()
    }
}
