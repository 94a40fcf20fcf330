package app.folder.ui

import com.dorlavan.sortadapter.DoneEditText
import com.dorlavan.notepadpic.databinding.EditItemBinding
import app.ui.sort.EditableViewHolder

class EditViewHolder(
    val binding: EditItemBinding,
) : EditableViewHolder(binding.root) {

    /**
     * Hands the bound edit field to the base holder for editing.
     */
    override fun getEditText(): DoneEditText {
        return binding.editName
    }

    /**
     * Runs the removal only while this row still has a place in the adapter, so a second tap on a
     * row that is already going away removes nothing.
     */
    fun remove(adapter: FolderListAdapter, action: () -> Unit) {
        if (bindingAdapterPosition in 0 until adapter.itemCount) action()
    }

}
