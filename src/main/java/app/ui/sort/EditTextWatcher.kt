/*
 * Forwards each text change in a DoneEditText to its listener as submitted text. The before and
 * after hooks do nothing.
 */
package app.ui.sort

import android.text.Editable
import android.text.TextWatcher
import com.dorlavan.sortadapter.DoneEditText

class EditTextWatcher(
    private val editText: DoneEditText,
) : TextWatcher {
    override fun beforeTextChanged(
        s: CharSequence,
        start: Int,
        count: Int,
        after: Int,
    ) {
    }

    override fun onTextChanged(
        s: CharSequence,
        start: Int,
        before: Int,
        count: Int,
    ) {
        // Passes the whole current text, not only the changed span. If no listener is set, the
        // change is dropped.
        editText.editTextListener?.onTextSubmitted(s.toString())
    }

    override fun afterTextChanged(s: Editable) {
    }
}
