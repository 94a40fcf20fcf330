package com.dorlavan.sortadapter

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText
import app.ui.sort.DoneActionListener
import app.ui.sort.EditTextWatcher

/**
 * An EditText with a Done IME action that reports finished edits
 * to an [OnEditTextListener].
 */

class DoneEditText : AppCompatEditText {
    // This interface is used to listen for the user being done editing
    interface OnEditTextListener {
        // If the text is submitted, this method will be called
        fun onTextSubmitted(text: String)

        // If the edit mode was just canceled, then this method will be called.
        fun onEditDone()
    }

    var editTextListener: OnEditTextListener? = null
    private var textWatcher: EditTextWatcher? = null

    /**
     * Both constructors repeat the same setup, so any change to one must be copied to the other.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        textWatcher = EditTextWatcher(this)
        addTextChangedListener(textWatcher)
        imeOptions = EditorInfo.IME_ACTION_DONE
        // The raw input type changes the keyboard without replacing the view's key listener. The
        // flags leave out multi-line, which keeps the Done action.
        setRawInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
        setOnEditorActionListener(DoneActionListener(this))
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        textWatcher = EditTextWatcher(this)
        addTextChangedListener(textWatcher)
        setImeOptions(EditorInfo.IME_ACTION_DONE)
        setRawInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
        setOnEditorActionListener(DoneActionListener(this))
    }

    /**
     * Turning off focus keeps the keyboard from opening. Text can still be set from code.
     */
    fun setReadOnly(readOnly: Boolean) {
        this.isFocusable = !readOnly
        this.isFocusableInTouchMode = !readOnly
    }

    // Sets the listener that is notified when editing is done.
    fun setOnEditTextListener(listener: OnEditTextListener) {
        this.editTextListener = listener
    }

    // When the text updates, remove the textWatcher listener and reassign the
    // text, then put the listener back.
    fun setText(text: String) {
        // The watcher is detached so text set from code doesn't reach EditTextWatcher as a user
        // edit.
        this.removeTextChangedListener(textWatcher)
        // The cast picks the platform overload; without it this call would recurse into this
        // method.
        this.setText(text as CharSequence?)
        this.addTextChangedListener(textWatcher)
    }
}
