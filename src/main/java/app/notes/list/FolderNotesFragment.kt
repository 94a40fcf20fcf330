/*
 * One page of the folder pager, listing the untrashed notes of the folder at its pager position.
 * The observer set up in onViewCreated maps that position to a folder id, which whereClause turns
 * into the query, and then reloads. Selection actions trash notes with an undo Snackbar, recolour
 * them, or move them to another folder. The page reports selection mode, scrolling and note
 * changes to listener, and a change to the pref_force_reload_all preference also reloads it.
 */
package app.notes.list

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.view.ActionMode
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.color.ColorPickerDialog
import app.folder.ui.FolderViewModel
import app.notes.data.Folder
import app.notes.data.Note
import com.dorlavan.notepadpic.R
import com.google.android.material.snackbar.Snackbar
import notes.storage.NotesDatabase

class FolderNotesFragment : BaseNoteListFragment(R.layout.fragment_pinned_notes),
    SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * What the pager's owner hears from a folder page: the selection mode, and a change of notes
     * that the other pages must reload for.
     */
    interface Listener {
        fun onModeChanged(isSelecting: Boolean)
        fun onPageSelectionChanged()
        /**
         * onNotesChanged and onUndo fall back to onPageSelectionChanged, so an implementer
         * overriding only that method hears all three.
         */
        fun onNotesChanged() = onPageSelectionChanged()
        fun onUndo() = onPageSelectionChanged()
        // The pager's owner takes no scroll state: the primary FAB's ScrollFABBehavior slides it off.
        fun onScrolledToTop(scrolledToTop: Boolean) {}
    }

    /**
     * Exposed to Java as a plain field. FolderPagerAdapter sets it when it creates the page, and
     * while it is null events go nowhere.
     */
    @JvmField
    var listener: Listener? = null

    override fun onSelectionModeChanged(isSelecting: Boolean) {
        listener?.onModeChanged(isSelecting)
    }

    override fun removeNotes(notes: List<Note>) {
        // The index is read before super.removeNotes runs, while the first note is still in the
        // loader, so undo can put the notes back at their old position. notes must not be empty.
        val initialIndex = noteLoader.indexOf(notes[0])
        super.removeNotes(notes)
        val values = ContentValues()
        // Only is_trash is set, so the rows stay in the table and whereClause's is_trash = 0
        // filter hides them.
        values.put("is_trash", 1)
        NotesDatabase.updateNotes(context, values, notes)
        finishActionMode()
        if (listener != null) {
            listener!!.onPageSelectionChanged()
        }
        // The removal can finish after the view is destroyed, and a Snackbar needs a view to
        // attach to.
        if (view == null) {
            return
        }
        val v = requireView()
        // 4000 is a custom duration in milliseconds.
        val snackbar = Snackbar.make(
            v, v.resources.getText(R.string.notes_item_removed_forever),
            4000
        )
        snackbar.setAction(
            android.R.string.cancel,
            UndoClickListener(snackbar, notes, this, initialIndex)
        )
        snackbar.show()
    }

    override fun onCreateActionMenu(actionMode: ActionMode, menu: Menu) {
        actionMode.menuInflater.inflate(R.menu.menu_trash_note_selection, menu)
        val folders = viewModel.folders
        // With only one folder there is nowhere to move notes, so the move submenu stays hidden.
        if (folders.size == 1) return
        val moveTo = menu.findItem(R.id.move)
        var moveToSubmenu: Menu? = null
        // Without a move item in the menu, the submenu stays null and the loop below adds no
        // entries.
        if (moveTo != null) {
            moveTo.isVisible = true
            moveToSubmenu = moveTo.subMenu
        }
        // Item ids and order are the folder's index, so entries keep the list order.
        for (i in folders.indices) {
            val folder = folders[i]
            // Group 1 holds the "move to folder" entries; the folder id travels in titleCondensed
            val item = if (moveToSubmenu == null) {
                null
            } else {
                moveToSubmenu.add(1, i, i, folder.name)
            }
            // Example: folder id 42 at index 2 becomes item id 2 with titleCondensed "42". The
            // page's own folder is listed too.
            item?.titleCondensed = folder.id.toString()
        }
    }

    override fun onSelectionItemClicked(actionMode: ActionMode, item: MenuItem) {
        if (item.itemId == R.id.color) {
            val supportFragmentManager = requireActivity().supportFragmentManager
            val dialog = ColorPickerDialog()
            dialog.selectedColor = -1
            dialog.colorListener = ColorPickerDialog.OnColorSelectedListener { selectedColor: Int ->
                val values = ContentValues()
                values.put(COLUMN_NAME_COLOR, selectedColor)
                // selectedNotes is read when a colour is picked, before finishActionMode runs.
                NotesDatabase.updateNotes(context, values, selectedNotes)
                finishActionMode()
                reloadNotes()
            }
            dialog.show(supportFragmentManager, "")
        }
        // Group 1 entries come from onCreateActionMenu. Their titleCondensed holds the target
        // folder id.
        if (item.groupId == 1) {
            val values = ContentValues()
            // The target id is written as the text taken from titleCondensed.
            values.put("id_folder", item.titleCondensed.toString())
            NotesDatabase.updateNotes(context, values, selectedNotes)
            // The page reloads itself and then notifies listener, as removeNotes does.
            reloadNotes()
            if (listener != null) {
                listener!!.onPageSelectionChanged()
            }
        }
    }

    /**
     * -1 is not NO_FOLDER, so until the observer assigns a folder the selection still filters on
     * id_folder = -1.
     */
    var selectedFolderId: Long = -1L
    override val whereClause: String
        get() {
            // Example: folderId 5 gives "is_trash = 0 AND id_folder = 5". NO_FOLDER drops the
            // folder filter.
            val sql =  "is_trash = 0"
            if (selectedFolderId == NO_FOLDER)
                return sql

            val folderValue = "AND id_folder = %s"
            // The id is a Long, so the clause holds only digits and perhaps a minus sign. For
            // example, -1 gives "is_trash = 0 AND id_folder = -1".
            val formattedFolderValue = String.format(folderValue, selectedFolderId)
            return "$sql $formattedFolderValue"
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Paired with the unregister in onDetach so the listener never outlives the attachment.
        PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(this)
    }

    override fun onDetach() {
        super.onDetach()
        PreferenceManager.getDefaultSharedPreferences(requireContext()).unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        // A removed key fires this callback too. Only a key that is still present triggers a
        // reload.
        if (key == "pref_force_reload_all" && sharedPreferences.contains("pref_force_reload_all")) {
            reloadNotes()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout must contain recycler_view; otherwise the !! throws.
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)!!
        setupRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Example: first visible item 3 while scrolling down with dy = 12 reports false.
                val layoutManager = this@FolderNotesFragment.layoutManager!!
                // Index 0 is the first span's first visible position. Scrolling up or not moving
                // also counts as top.
                val isTop =
                    layoutManager.findFirstVisibleItemPositions(null)[0] == 0 || dy <= 0
                if (listener != null) {
                    listener!!.onScrolledToTop(isTop)
                }
            }
        })
        val arguments = arguments
        var position: Int? = null
        // position stays null only when the page has no arguments bundle at all; a bundle without
        // the key gives 0.
        if (arguments != null) {
            // getInt returns 0 when the key is absent.
            position = arguments.getInt("arg_folder_position")
        }
        // Mapping to data and applying distinctUntilChanged means only a change of the folder list
        // itself reaches the observer, not other uiState changes.
        val folders = viewModel.uiState
            .map { it.data }.distinctUntilChanged()
        // Bound to viewLifecycleOwner, so observation stops when the page's view is destroyed.
        folders.observe(viewLifecycleOwner, ForwardingObserver(FolderSelectionObserver(this, position)))
    }

    /**
     * Each change of the folder list: the page shows the notes of the folder at its position.
     */
    class FolderSelectionObserver(private val page: FolderNotesFragment, private val position: Int?) :
        (List<Folder>?) -> Unit {
        /**
         * Example: the page at position 2 with folders [A, B, C] filters on C's id. If the list
         * shrinks to two, the page keeps its previous folder.
         */
        override fun invoke(folders: List<Folder>?) {
            if (folders == null || position == null) return
            // The folder list can shrink below this page's position. Such updates are ignored.
            if (position >= folders.size) return
            val folder = folders[position]
            page.selectedFolderId = folder.id
            page.reloadNotes()
        }
    }

    /**
     * Scoped to the activity, so this page shares one FolderViewModel with the other pages and
     * with BackupFragment.
     */
    private val viewModel: FolderViewModel by activityViewModels()

    companion object {
        const val NO_FOLDER = 0L
        // The note table's colour column, written by the colour action.
        const val COLUMN_NAME_COLOR = "bg_color"
    }
}
