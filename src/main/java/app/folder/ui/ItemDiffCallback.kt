/*
 * Compares folders for list diffing: same item when ids match, same contents when the folders are
 * equal.
 */
package app.folder.ui

import app.notes.data.Folder
import app.ui.sort.DiffCallback

class ItemDiffCallback : DiffCallback<Folder>() {
  override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = oldList[oldItemPosition].id == newList[newItemPosition].id
  override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = oldList[oldItemPosition] == newList[newItemPosition]
}
