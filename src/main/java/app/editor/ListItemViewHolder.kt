/*
 * Binds a Task into a sortable row. Its name, size and typeface go to the edit field, and its
 * checked state sets the button's opacity and the strike-through.
 */
package app.editor

import android.graphics.Paint
import android.graphics.Typeface
import app.notes.data.Task
import app.ui.sort.EditableViewHolder
import com.dorlavan.notepadpic.R
import com.dorlavan.notepadpic.databinding.ItemSortBinding
import com.dorlavan.sortadapter.DoneEditText

class ListItemViewHolder(val binding: ItemSortBinding) : EditableViewHolder(binding.root) {
    /**
     * Gives the base holder the row's edit field.
     */
    override fun getEditText(): DoneEditText = binding.editView

    fun bindItem(
        item: Task,
        textSize: Int?,
        typeface: Typeface?,
    ) {
        binding.editView.run {
            this.textSize = textSize?.toFloat() ?: context.resources.getInteger(R.integer.default_text_size).toFloat()
            setTypeface(typeface)
            setText(item.name)
        }
        // Checked items get a fully opaque button and struck-through text
        if (item.isChecked) {
            binding.button.alpha = 1.0f
            binding.editView.paintFlags = binding.editView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            binding.button.alpha = 0.4f
            // Clearing the flag with an inverted mask keeps the other paint flags intact.
            binding.editView.paintFlags = binding.editView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }
    }
}
