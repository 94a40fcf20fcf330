/*
 * Shows a list of Task rows that can be dragged by a handle, swiped away, renamed in place and
 * checked off. The adapter acts as its own swipe listener, since SwipeDeleteCallback calls
 * removeItem. Every change to items ends with notifyListener so outside code learns the list
 * changed. Text size and typeface reach rows only when they are next bound.
 */
package app.editor

import android.graphics.Paint
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.editor.SwipeDeleteCallback.SwipeDeleteListener
import app.notes.data.Task
import app.ui.sort.DragTouchListener
import app.ui.sort.EditableViewHolder
import app.ui.sort.ItemEditListener
import app.ui.sort.SortableAdapter
import com.dorlavan.notepadpic.databinding.ItemSortBinding

/**
 * A [SortableAdapter] of editable list items that can be dragged and swiped away
 */
class SortableListAdapter : SortableAdapter<Task>(ItemDiffCallback()), SwipeDeleteListener {

    var textSize: Int? = null
    var typeface: Typeface? = null

    /**
     * The touch helper is built from this adapter and handed to each row's drag handle.
     */
    val itemTouchHelper: ItemTouchHelper = ItemTouchHelper(SwipeDeleteCallback(this))

    override fun removeItem(position: Int) {
        items.removeAt(position)
        notifyItemRemoved(position)
        // Rows from the removed position onward are rebound so they show their new places.
        notifyItemRangeChanged(position, itemCount)
        notifyListener()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder as ListItemViewHolder
        holder.bindItem(items[position], textSize, typeface)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ListItemViewHolder(ItemSortBinding.inflate(LayoutInflater.from(parent.context), parent, false)).apply {
            // Touching the second button starts a drag of this row through the shared touch
            // helper.
            binding.button2.setOnTouchListener(
                DragTouchListener(itemTouchHelper, this)
            )

            // ItemEditListener gets insertData, this holder and a text callback that stores edits
            // by position.
            binding.editView.setOnEditTextListener(
                ItemEditListener(::insertData, this, EditableViewHolder.TextListener { position, text ->
                    // The typed name is written into the item, so it is saved.
                    items[position].name = text
                    notifyListener()
                })
            )

            // The tick is written into the item, then the row is rebound to show it.
            binding.button.setOnClickListener {
                // The position can be NO_POSITION when the row is no longer bound to an item, and
                // then no item is touched.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    items[position].isChecked = !items[position].isChecked
                    notifyItemChanged(position)
                    notifyListener()
                }
                // The button's own selected, activated and strike-through state is also flipped on
                // each click, apart from the item.
                with(it as Button) {
                    isSelected = !isSelected
                    isActivated = if (isSelected) {
                        paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        true
                    } else {
                        paintFlags = paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                        false
                    }
                }
            }
        }

    /**
     * Adds an empty Task at the given position and rebinds the rows from there on.
     */
    private fun insertData(position: Int) {
        items.add(position, Task(name = ""))
        notifyItemInserted(position)
        notifyItemRangeChanged(position, itemCount)
        removeListener?.onItemRemoved(position)
        notifyListener()
    }

    private fun delete(position: Int?) {
        items.removeAt(position!!)
        notifyItemRemoved(position)
        removeListener?.onItemRemoved(position)
        if (items.size > 0) notifyItemRangeChanged(position, itemCount)
        notifyListener()
    }

}
