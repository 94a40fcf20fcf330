/*
 * Shows one editable text row whose text, size and typeface come from the adapter's fields. Each
 * edit in the row is written back to the text field and reported through the adapter's
 * data-changed listener.
 */
package app.editor

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.dorlavan.notepadpic.databinding.ItemEditBinding

class EditAdapter : RecyclerView.Adapter<ViewHolder>() {
    var text: String = ""
    var textSize: Int? = null
    var typeface: Typeface? = null

    var listener: OnDataChangedListener? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder as EditViewHolder
        holder.bind(text, textSize, typeface)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = EditViewHolder(ItemEditBinding.inflate(LayoutInflater.from(parent.context), parent, false)).apply {
        // Inside this apply, listener refers to the holder's field, so the adapter's own listener
        // is reached through the labelled this.
        listener = EditViewHolder.ChangeListener {
            (this@EditAdapter).apply {
                text = it
                listener?.onDataChanged()
            }
        }
    }

    override fun getItemCount() = 1

    fun interface OnDataChangedListener {
        fun onDataChanged()
    }
}
