package app.ui.sort

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * A [RecyclerView.Adapter] that can be sorted backed by a [MutableList]
 * where [T] is the list type and also the model class for the list items.
 *
 * @constructor Main constructor
 *
 * @param diffCallback [DiffCallback] used to calculate and apply changes to the list.
 */
abstract class SortableAdapter<T>(
    private val diffCallback: DiffCallback<T>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    DragCallback.ItemMoveListener {
    /**
     * List of all data items for adapter.
     */
    @JvmField val items = ArrayList<T>()

    /**
     * List of all items currently being displayed.
     */
    val displayItems = items

    /**
     * An optional [ItemRemoveListener] to handle item removal events.
     */
    var removeListener: ItemRemoveListener? = null

    /**
     * A [DataChangeListener] to handle changes when the underlying data set changes.
     */
    var dataChangeListener: DataChangeListener? = null

    /**
     * displayItems is the same ArrayList as items, so oldList always reflects the current
     * contents.
     */
    init {
        // The diff callback compares new lists against the displayed items
        diffCallback.oldList = displayItems
    }

    final override fun getItemCount(): Int = items.size

    final override fun onItemMoved(
        from: Int,
        to: Int,
    ) {
        // Example: from 0 to 2 on [A, B, C] gives [B, C] and then [B, C, A].
        val item = items.removeAt(from)
        items.add(to, item)
        notifyItemMoved(from, to)

        notifyListener()
    }

    fun submitList(list: List<T>) {
        diffCallback.newList = list

        // This must run before items is replaced, because oldList is that same list and would
        // otherwise equal the new one.
        val result = DiffUtil.calculateDiff(diffCallback)

        // Apply the updates we calculated
        items.clear()
        // The elements are copied, so later changes to the caller's list do not touch items.
        items.addAll(list)

        // Dispatch happens after the swap so getItemCount already returns the new size when
        // updates arrive.
        result.dispatchUpdatesTo(this)
    }

    fun notifyListener() {
        dataChangeListener?.onDataChanged()
    }

    /**
     * Interface to handle item removal events.
     */
    fun interface ItemRemoveListener {
        /**
         * Remove the item from the underlying data set.
         * @param position Position of item to be removed.
         */
        fun onItemRemoved(position: Int)
    }

    /**
     * Interface to manually handle data set updates.
     */
    fun interface DataChangeListener {
        /**
         * When the data set changes.
         */
        fun onDataChanged()
    }
}
