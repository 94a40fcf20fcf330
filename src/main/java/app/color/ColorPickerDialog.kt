/*
 * Shows a Material alert dialog with a cancel button, whose body is a grid of color swatches with
 * one swatch per entry of COLORS. ColorAdapter draws each swatch, marks the one equal to
 * selectedColor with a check and puts its color in the view tag. On a tap, ColorItemClickListener
 * reads that tag, calls colorListener and dismisses the dialog. selectedColor and colorListener
 * are read when swatches are bound or tapped, so callers set them before showing the dialog.
 */
package app.color

import android.app.Dialog
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import app.sdkutils.SdkUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dorlavan.notepadpic.R
import ui.CancelClickListener

class ColorPickerDialog : DialogFragment() {

    var selectedColor = 0
    var colorListener: OnColorSelectedListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This is 15 dp in pixels from the system density. For example, a density of 2.0 gives 30
        // px, used for the padding and both grid spacings.
        val dp = 15 * Resources.getSystem().displayMetrics.density
        val padding = dp.toInt()

        val gv = GridView(requireContext())
        gv.setPadding(padding, padding, padding, padding)
        gv.columnWidth = SWATCH_SIZE
        // AUTO_FIT with STRETCH_COLUMN_WIDTH fits as many SWATCH_SIZE columns as the width allows
        // and spreads the leftover space into them.
        gv.numColumns = GridView.AUTO_FIT
        gv.horizontalSpacing = padding
        gv.verticalSpacing = padding
        gv.stretchMode = GridView.STRETCH_COLUMN_WIDTH
        gv.adapter = ColorAdapter()
        gv.setOnItemClickListener(ColorItemClickListener(this))

        val builder = MaterialAlertDialogBuilder(requireContext())
        builder.setTitle(R.string.label_select_color)
        builder.setView(gv)
        builder.setNegativeButton(android.R.string.cancel, CancelClickListener())

        return builder.show()
    }

    /**
     * A fun interface, so callers can pass a lambda.
     */
    fun interface OnColorSelectedListener {
        fun onColorSelected(colorValue: Int)
    }

    inner class ColorAdapter : BaseAdapter() {
        override fun getCount(): Int {
            return COLORS.size
        }

        override fun getItem(position: Int): Any {
            return COLORS[position]
        }

        /**
         * Every id is 0; the chosen color travels in the view tag instead.
         */
        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var view = convertView as ImageView?
            val color = COLORS[position]

            if (view == null) {
                view = ImageView(context)
                // New views get a fixed square of SWATCH_SIZE pixels; recycled views keep theirs.
                view.layoutParams = AbsListView.LayoutParams(SWATCH_SIZE, SWATCH_SIZE)
            }
            val drawable: GradientDrawable = SdkUtils.createColorBackground(view, color)

            if (color == Color.TRANSPARENT) {
                val dp = 1 * Resources.getSystem().displayMetrics.density
                val thickness = dp.toInt()
                drawable.setStroke(thickness, Color.DKGRAY)
            }

            // The background and tag are set on every bind, recycled views included, because
            // ColorItemClickListener reads the chosen color from the tag.
            view.tag = color

            if (selectedColor == color) {
                view.setImageResource(R.drawable.ic_switch_check)
                view.scaleType = ImageView.ScaleType.CENTER
                view.setColorFilter(Color.BLACK)
            } else {
                // Clearing the image and filter matters for recycled views, which may still show
                // the check from another position.
                view.setImageDrawable(null)
                view.clearColorFilter()
            }

            return view
        }
    }

    companion object {

        /**
         * The first entry of COLORS, and also the note color NoteEditFragment falls back to when
         * no last-used color is saved.
         */
        val DEFAULT_COLOR = Color.parseColor("#a4c7f7")

        /**
         * This is 40 dp in pixels, computed once from the system density; it serves as both the
         * column width and the swatch size.
         */
        val SWATCH_SIZE = (40 * Resources.getSystem().displayMetrics.density).toInt()

        val COLORS = intArrayOf(
            DEFAULT_COLOR,
            Color.parseColor("#99fcf6"),
            Color.parseColor("#ccbfe5"),
            Color.parseColor("#f9fc9f"),
            Color.parseColor("#fdcc39"),
            Color.parseColor("#ff7307"),
            Color.parseColor("#f34939"),
            Color.parseColor("#fc8383"),

            Color.parseColor("#a9fdbf"),
            Color.parseColor("#51d17a"),
            Color.parseColor("#c0b7b2"),
            Color.parseColor("#c28e8d"),
            Color.parseColor("#fbb8fb")
        )
    }
}
