package app.ui.sort

import androidx.recyclerview.widget.DiffUtil

/**
 * Callback class for the adapter to calculate and apply updates to datasets.
 */
abstract class DiffCallback<T> : DiffUtil.Callback() {
    /**
     * Old list to compare with new list to apply updates to existing adapter items.
     */
    var oldList: List<T> = emptyList()

    /**
     * New list to compare with old list to apply updates to existing adapter items.
     */
    var newList: List<T> = oldList

    /**
     * Both sizes come from the current lists, so set newList before calling calculateDiff.
     */
    final override fun getOldListSize(): Int = oldList.size

    final override fun getNewListSize(): Int = newList.size
}
