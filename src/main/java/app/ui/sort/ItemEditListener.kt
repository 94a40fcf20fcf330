package app.ui.sort

import com.dorlavan.sortadapter.DoneEditText

/**
 * [DoneEditText.OnEditTextListener] used to handle *done* event callbacks for the [DoneEditText].
 *
 * @constructor Main constructor
 *
 * @param textListener [TextListener] to take action when text is changed.
 * @param addListener [AddListener] to take action when *done* button is pressed.
 * @param holder [EditableViewHolder] that contains the [DoneEditText].
 */
class ItemEditListener(
    private val addListener: EditableViewHolder.AddListener?,
    private val holder: EditableViewHolder,
    private val textListener: EditableViewHolder.TextListener?,
) : DoneEditText.OnEditTextListener {
    /**
     * The position is the insertion index after this row: a holder at 2 asks for an item at 3.
     */
    override fun onEditDone() {
        // Add an item after this one when done is pressed
        addListener?.onAddAfter(holder.bindingAdapterPosition + 1)
    }

    /**
     * The position is read when the event fires, so it follows moves made since binding. A null
     * listener ignores it.
     */
    override fun onTextSubmitted(text: String) {
        textListener?.onTextChanged(holder.bindingAdapterPosition, text)
    }
}
