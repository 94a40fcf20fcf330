/*
 * Tasks count as the same item when names match, and as unchanged when the whole Task compares
 * equal.
 */
package app.editor

import app.notes.data.Task
import app.ui.sort.DiffCallback

class ItemDiffCallback : DiffCallback<Task>() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = oldList[oldItemPosition].name == newList[newItemPosition].name
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = oldList[oldItemPosition] == newList[newItemPosition]
}
