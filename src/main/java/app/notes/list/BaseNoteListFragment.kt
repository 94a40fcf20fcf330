/*
 * Shows notes in a staggered grid and lets the user pick several at once through a contextual
 * action mode. reloadNotes fills noteLoader using the search query, the subclass's whereClause and
 * the sort preference. NoteAdapter then renders noteLoader, and its click callbacks either open
 * the editor or change the selection. Each note's isLocked flag holds the selection state: clicks
 * flip it while actionMode is set, and destroying the mode clears it. Subclasses supply the query
 * filter and extra action-menu items, and must call setupRecyclerView before adapter updates have
 * any effect.
 */
package app.notes.list

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.notes.data.Note
import app.notes.data.NoteLoader
import com.dorlavan.notepadpic.R
import com.dorlavan.notepadpic.ui.edit.EditActivity

/**
 * Declares the layout through the Fragment constructor, so the base class inflates the view itself
 * and no onCreateView is needed.
 */
abstract class BaseNoteListFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {
    var noteLoader = NoteLoader()
    private var actionMode: ActionMode? = null
    var recyclerAdapter: NoteAdapter? = null
    var layoutManager: StaggeredGridLayoutManager? = null
    /**
     * Kept here and copied into noteLoader on every reload, so each typed query goes through a
     * full load.
     */
    private var searchQuery = ""
    private var animateLayout = false
    /**
     * Passed unchanged to noteLoader.load; each subclass decides which notes its list contains.
     */
    abstract val whereClause: String?

    abstract fun onCreateActionMenu(actionMode: ActionMode, menu: Menu)

    abstract fun onSelectionItemClicked(actionMode: ActionMode, menuItem: MenuItem)

    /** Called when the selection mode starts (true) and ends (false). */
    open fun onSelectionModeChanged(isSelecting: Boolean) {}

    /**
     * Recomputed on each read from the current resources. For example, a large screen held in
     * landscape gives 4 columns, and a normal-size phone in portrait gives 2.
     */
    val spanCount: Int
        get() {
            // Orientation comes from pixel dimensions rather than the configuration field. A
            // square display counts as landscape because the comparison is strict.
            val orientation = if (requireContext().resources.displayMetrics.widthPixels < requireContext().resources.displayMetrics.heightPixels) {
                Configuration.ORIENTATION_PORTRAIT
            } else {
                Configuration.ORIENTATION_LANDSCAPE
            }
            return if ((requireContext().resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    3
                } else {
                    4
                }
            } else {
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    2
                } else {
                    3
                }
            }
        }

    fun setupRecyclerView(recyclerView: RecyclerView) {
        layoutManager = StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)

        recyclerView.apply {
            setHasFixedSize(true)
            itemAnimator = DefaultItemAnimator()
            layoutManager = this@BaseNoteListFragment.layoutManager
            // animateLayout becomes true after the first setup, so the layout animation plays only
            // when the grid is first built and not when it is rebuilt later.
            if (animateLayout) {
                layoutAnimation = null
            }
        }

        animateLayout = true

        // The adapter reads noteLoader directly, so later loads and removals need an explicit
        // notify to show up.
        recyclerAdapter = NoteAdapter(
            noteLoader,
            object : NoteAdapter.ItemEventListener {
                override fun onItemClick(position: Int) {
                    // While a selection is active, a tap toggles the note instead of opening it.
                    if (actionMode != null) {
                        toggleSelection(noteLoader[position])
                    } else {
                        requireContext().startActivity(
                            Intent(requireContext(), EditActivity::class.java).apply {
                                putExtra("EditActivity.note.id", noteLoader[position].id)
                            }
                        )
                    }
                }

                override fun onItemLongClick(position: Int) {
                    // isLocked doubles as the selection flag, so a long press on an already
                    // selected note, or during a selection, starts nothing.
                    if (actionMode == null && !noteLoader[position].isLocked) {
                        // The action mode is stored before toggling so the tap handler above
                        // already sees selection mode.
                        actionMode = (activity as AppCompatActivity).startSupportActionMode(
                            SelectionCallback()
                        )
                        toggleSelection(noteLoader[position])
                    }
                }
            },
        )

        recyclerView.adapter = recyclerAdapter
    }

    fun reloadNotes() {
        // requireContext and getString would throw if the fragment is detached, so the whole
        // reload is skipped in that case.
        if (isAdded) {
            val sortBy = PreferenceManager.getDefaultSharedPreferences(requireContext())
                .getString(
                    getString(R.string.key_pref_sort_notes_by),
                    "time_modified",
                )

            noteLoader.apply {
                this.searchQuery = this@BaseNoteListFragment.searchQuery
                load(
                    context = context,
                    whereClause = whereClause,
                    sortBy = sortBy,
                )
            }

            // Ends any selection before the list is redrawn, so the action mode cannot act on
            // notes from the previous load.
            finishActionMode()
            recyclerAdapter?.notifyDataSetChanged()
        }
    }

    fun finishActionMode() {
        actionMode?.finish()
    }

    final override fun onDestroyView() {
        // Finishing first lets onDestroyActionMode clear the flags while the adapter still exists.
        // Once these fields are null, the later ?. calls do nothing.
        finishActionMode()
        recyclerAdapter = null
        layoutManager = null
        super.onDestroyView()
    }

    private fun toggleSelection(note: Note) {
        note.isLocked = !note.isLocked
        recyclerAdapter?.notifyDataSetChanged()

        // Deselecting the last selected note closes the action mode automatically.
        if (noteLoader.none { it.isLocked }) {
            finishActionMode()
        }
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    final override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.app_note_list, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    final override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val menuItem = menu.findItem(R.id.menu_list_search)
        // The listener is set again each time the menu is prepared. Every keystroke triggers
        // reloadNotes.
        val searchView = menuItem.actionView as SearchView

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                searchQuery = newText
                reloadNotes()
                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }
        })
    }

    final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only the column count of the existing layout manager changes, so the grid is not
        // rebuilt.
        layoutManager?.spanCount = spanCount
    }

    /**
     * A new list of the flagged notes, in loader order.
     */
    val selectedNotes: ArrayList<Note>
        get() = noteLoader.filterTo(ArrayList()) { it.isLocked }

    open fun removeNotes(notes: List<Note>) {
        // The index is read before removal. For example, removing one note at index 3 from 10
        // gives notifyItemRemoved(3) and then a rebind from 3 onward, so the following items
        // refresh their positions.
        val position = noteLoader.indexOf(notes[0])
        noteLoader.removeAll(notes.toList())
        if (notes.size == 1) {
            recyclerAdapter?.notifyItemRemoved(position)
            recyclerAdapter?.notifyItemRangeChanged(
                position,
                recyclerAdapter?.itemCount ?: 0,
            )
        } else {
            // When several notes are removed their indexes may be scattered, so the whole list is
            // refreshed.
            recyclerAdapter?.notifyDataSetChanged()
        }
    }

    inner class SelectionCallback : ActionMode.Callback {
        override fun onActionItemClicked(mode: ActionMode, menuItem: MenuItem): Boolean {
            when (menuItem.itemId) {
                R.id.menu_list_delete -> removeNotes(selectedNotes)
                R.id.menu_list_select_all -> {
                    // Selecting every note keeps the mode open, because toggleSelection is
                    // bypassed here.
                    noteLoader.forEach { it.isLocked = true }
                    recyclerAdapter!!.notifyDataSetChanged()
                }
                else -> onSelectionItemClicked(mode, menuItem)
            }
            return false
        }

        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            // Subclass items are added before the shared menu is inflated. Returning true lets the
            // mode start.
            onCreateActionMenu(mode, menu)
            mode.menuInflater.inflate(R.menu.app_cab_note_list, menu)
            onSelectionModeChanged(true)
            return true
        }

        override fun onDestroyActionMode(mode: ActionMode) {
            // The flags are cleared only if some note is still selected, which avoids a needless
            // full redraw.
            if (noteLoader.any { it.isLocked }) {
                noteLoader.forEach { it.isLocked = false }
                recyclerAdapter?.notifyDataSetChanged()
            }
            actionMode = null
            onSelectionModeChanged(false)
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            return false
        }
    }
}
