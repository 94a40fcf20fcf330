/*
 * Drives the folder-editing list, where each row is a text field, a drag handle and a delete
 * button over one Folder in items. Renames, inserts and deletes change items in place and then
 * call notifyListener. A new folder enters with id -1 until it is saved. Dragging goes through the
 * shared touchHelper, which DragCallback builds around this adapter.
 */
package app.folder.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.dorlavan.notepadpic.R
import app.notes.data.Folder
import com.dorlavan.notepadpic.databinding.EditItemBinding
import app.ui.sort.DragCallback
import app.ui.sort.DragTouchListener
import app.ui.sort.EditableViewHolder
import app.ui.sort.ItemEditListener
import app.ui.sort.SortableAdapter

class FolderListAdapter : SortableAdapter<Folder>(ItemDiffCallback()) {
  /**
   * One touch helper is shared by every row's drag handle.
   */
  val touchHelper = ItemTouchHelper(DragCallback(this))

  /**
   * Listeners are wired once per holder here, not in onBindViewHolder. Each one asks for the
   * position when it fires, because a recycled holder shows different folders over time.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    val view = inflater.inflate(R.layout.edit_item, parent, false)
    val binding = EditItemBinding.bind(view)
    val holder = EditViewHolder(binding)

    // drag to reorder
    binding.buttonDrag.setOnTouchListener(DragTouchListener(touchHelper, holder))

    // add a new item at the given position
    val listener = ItemEditListener(object : EditableViewHolder.AddListener { override fun onAddAfter(bindingAdapterPosition: Int) {
      // A placeholder folder with id -1 is inserted at this index, and the current item moves
      // down.
      items.add(bindingAdapterPosition, Folder(-1L))
      // Example: with [A, B, C] and position 1, items become [A, placeholder, B, C].
      notifyItemInserted(bindingAdapterPosition)
      // Positions from here to the end have shifted, so those rows are rebound.
      notifyItemRangeChanged(bindingAdapterPosition, itemCount)
      // The placeholder's index is then handed to removeListener, as addNewItem does for a row at
      // the end.
      removeListener?.onItemRemoved(bindingAdapterPosition)
      notifyListener()
    }}, holder, EditableViewHolder.TextListener { position, text ->
      // A rename is written into the row's folder, so Apply saves the new name.
      items[position].name = text
      notifyListener()
    })
    binding.editName.setOnEditTextListener(listener)

    // delete button
    binding.buttonDelete.setOnClickListener { holder.remove(this, RemoveItemAction(this@FolderListAdapter, holder)) }

    return holder
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // The cast holds because onCreateViewHolder only ever makes EditViewHolder.
    val expHolder = holder as EditViewHolder
    val folder = items[position]
    with(expHolder.binding) {
      // The isAll folder can't be renamed or deleted. INVISIBLE keeps its row aligned with the
      // others.
      editName.setReadOnly(folder.isAll)
      editName.setText(folder.name)
      buttonDelete.visibility = if (folder.isAll) View.INVISIBLE else View.VISIBLE
    }
  }

  /**
   * The add row's action: appends an unsaved folder (id -1) and hands its position to the remove
   * listener, which scrolls to the row and focuses it.
   */
  fun addNewItem() {
    // The size before the add is the new row's index: with three folders the placeholder goes to
    // index 3.
    val position = items.size
    items.add(Folder(-1L))
    notifyItemInserted(position)
    removeListener?.onItemRemoved(position)
    notifyListener()
  }

  /**
   * Runs a delete for one holder. holder.remove receives it as a Function0, so it is called like a
   * no-argument lambda.
   */
  class RemoveItemAction(private val adapter: FolderListAdapter, private val holder: EditViewHolder) : Function0<Unit> {
    override fun invoke() {
      // The position is read when the delete runs, so earlier inserts and removals are counted.
      val position = holder.bindingAdapterPosition

      adapter.items.removeAt(position)
      adapter.notifyItemRemoved(position)
      // Every row from the removed index on now sits one place higher, so those rows are rebound.
      adapter.notifyItemRangeChanged(position, adapter.itemCount)
      adapter.notifyListener()
    }
  }
}
