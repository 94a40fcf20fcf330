package app.ui.sort

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * [ItemTouchHelper.Callback] used to configure drag event interactions.
 *
 * @constructor Main constructor
 *
 * @param listener [ItemMoveListener] to handle move events.
 */
open class DragCallback(
    private val listener: ItemMoveListener,
) : ItemTouchHelper.Callback() {
    interface ItemMoveListener {
        fun onItemMoved(
            from: Int,
            to: Int,
        )
    }

    /**
     * Vertical dragging only. The swipe flags are 0, so onSwiped is never reached.
     */
    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
    ): Int = makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

    final override fun onMove(
        recyclerView: RecyclerView,
        source: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder,
    ): Boolean {
        // Don't allow item to be moved into a different view type section
        return if (source.itemViewType != target.itemViewType) {
            false
        } else {
            // If item can be dragged into position, call interface impl
            listener.onItemMoved(source.bindingAdapterPosition, target.bindingAdapterPosition)
            // Returning true tells ItemTouchHelper the move was applied, so it keeps dragging from
            // the new slot.
            true
        }
    }

    /**
     * Long press never starts a drag; a drag starts only when ItemTouchHelper.startDrag is called.
     */
    final override fun isLongPressDragEnabled(): Boolean = false

    override fun onSwiped(
        viewHolder: RecyclerView.ViewHolder,
        direction: Int,
    ) {
    }

    final override fun clearView(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
    ) {
        // super resets the helper's own view state, and alpha is then restored separately.
        super.clearView(recyclerView, viewHolder)
        // Reset alpha on the view that was being dragged
        viewHolder.itemView.alpha = 1.0f
    }
}
