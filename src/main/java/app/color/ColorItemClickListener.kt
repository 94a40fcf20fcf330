/*
 * Handles a tap on a swatch by passing the Int color from the tapped view's tag to the owner's
 * colorListener, if one is set.
 */
package app.color

import android.view.View
import android.widget.AdapterView

class ColorItemClickListener(
    val owner: ColorPickerDialog
) : AdapterView.OnItemClickListener {
    override fun onItemClick(
        parent: AdapterView<*>?,
        view: View,
        position: Int,
        id: Long
    ) {
        val pickerDialog = owner
        val listener = pickerDialog.colorListener
        if (listener != null) {
            val tag = view.tag
            listener.onColorSelected(tag as Int)
        }
        // The dialog closes even when no listener is set.
        pickerDialog.dismiss()
    }
}
