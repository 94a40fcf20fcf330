/*
 * Item view holder that routes clicks on both the row and its button to one optional listener.
 */
package app.ui.sort

import androidx.recyclerview.widget.RecyclerView
import com.dorlavan.notepadpic.databinding.ItemAddBinding

open class ItemViewHolder(
    binding: ItemAddBinding,
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Read at click time, so it can be set or replaced after construction. When it is null, clicks
     * are ignored.
     */
    var listener: ClickListener? = null

    init {
        itemView.setOnClickListener {
            listener?.onClick()
        }
        binding.button.setOnClickListener {
            listener?.onClick()
        }
    }

    fun interface ClickListener {
        fun onClick()
    }

    companion object {
        const val TYPE_ITEM = 0
    }
}
