/*
 * Builds the single-choice list from Common.themeResIds every time the dialog is created.
 * themeResId and listener are plain fields that the caller sets before showing the dialog.
 */
package themedialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import shared.Common

/**
 * Lists the app's themes by resource entry name, with the current one checked; a pick hands that
 * name to the listener.
 */
class ThemeDialog : DialogFragment() {
    var themeResId: Int = 0
    var listener: ThemeListener? = null

    interface ThemeListener {
        fun onThemeChanged(theme: String?)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val names = Common.themeResIds.map { resources.getResourceEntryName(it) }.toTypedArray()
        return MaterialAlertDialogBuilder(requireContext())
            .setSingleChoiceItems(names, Common.themeResIds.indexOf(themeResId)) { _, which ->
                listener?.onThemeChanged(names[which])
                // Dismissed right after the listener is told, so one tap both picks a theme and
                // closes the dialog.
                dismiss()
            }
            .create()
    }
}
