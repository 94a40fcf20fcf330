/*
 * Binds a string, text size and typeface into a single edit-text row and forwards every text
 * change as a string to a ChangeListener. The watcher is detached while bind sets the text, so
 * rebinding does not report that programmatic change.
 */
package app.editor

import android.graphics.Typeface
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.dorlavan.notepadpic.R
import com.dorlavan.notepadpic.databinding.ItemEditBinding

class EditViewHolder(val binding: ItemEditBinding) : ViewHolder(binding.root) {
    init {
        binding.root.apply {
            // The keyboard's action key offers Next, and sentences start capitalised.
            imeOptions = EditorInfo.IME_ACTION_NEXT
            setRawInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
        }
    }

    var listener: ChangeListener? = null
    private val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(s: Editable) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            listener?.onTextChangedListener(s.toString())
        }
    }

    fun bind(
        item: String,
        textSize: Int?,
        typeface: Typeface?,
    ) {
        binding.root.run {
            // A null size falls back to the default_text_size integer resource.
            this.textSize = textSize?.toFloat() ?: context.resources.getInteger(R.integer.default_text_size).toFloat()
            // The style is always bold, whatever typeface is given.
            setTypeface(typeface, Typeface.BOLD)
            removeTextChangedListener(watcher)
            setText(item)
            addTextChangedListener(watcher)
        }
    }

    fun interface ChangeListener {
        fun onTextChangedListener(text: String)
    }
}
