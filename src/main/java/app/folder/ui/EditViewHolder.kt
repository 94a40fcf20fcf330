package app.folder.ui

import com.dorlavan.sortadapter.DoneEditText
import h7.EditItemBinding
import app.ui.sort.EditableViewHolder

class EditViewHolder(
    private val binding: EditItemBinding,
) : EditableViewHolder(binding.root) {

    /**
     * Hands the bound edit field to the base holder for editing.
     */
    override fun getEditText(): DoneEditText {
        return binding.editView
    }

}
