package app.ui.sort

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemBinding

open class ItemViewHolder(
    binding: ItemBinding,
) : RecyclerView.ViewHolder(binding.root) {
    var listener: ClickListener? = null

    init {
        // The row and its button report the same click. A null listener ignores both.
        itemView.setOnClickListener {
            listener?.onClick()
        }
        binding.button.setOnClickListener {
            listener?.onClick()
        }
    }

    interface ClickListener {
        fun onClick()
    }

    companion object {
        /**
         * Matches RecyclerView's default view type of 0.
         */
        const val TYPE_ITEM = 0
    }
}
