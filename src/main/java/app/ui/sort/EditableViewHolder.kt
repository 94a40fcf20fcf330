package app.ui.sort

import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.dorlavan.sortadapter.DoneEditText

/**
 * A ViewHolder object that contains an [DoneEditText] and listens for text or button events.
 *
 * @constructor Main constructor
 *
 * @param layout [LinearLayout] container for [DoneEditText].
 */
abstract class EditableViewHolder(
    layout: LinearLayout,
) : RecyclerView.ViewHolder(layout) {
    /**
     * A [TextListener] to notify interested listeners when text values are changed or submitted.
     */
    fun interface TextListener {
        /**
         * Text values have changed for the [DoneEditText]
         * @param position Position of the ViewHolder.
         * @param text New text value.
         */
        fun onTextChanged(
            position: Int,
            text: String,
        )
    }

    /**
     * A [AddListener] to notify interested listeners when "done" button events are pressed.
     */
    fun interface AddListener {
        /**
         * A "done" button has been pressed in the [DoneEditText]
         * @param position Position of the ViewHolder.
         */
        fun onAddAfter(position: Int)
    }

    /**
     * Supplies the field whose text and done events are reported through TextListener and
     * AddListener with this holder's adapter position.
     */
    abstract fun getEditText(): DoneEditText
}
