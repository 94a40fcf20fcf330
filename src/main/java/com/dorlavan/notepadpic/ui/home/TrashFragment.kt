/*
 * Shows the notes flagged as trashed and lets the user delete them for good or put them back.
 * Deleting for good goes through a confirmation dialog that stamps time_deleted and then redraws
 * each widget of WidgetProvider. Restoring clears is_trash without asking. Both paths hand the
 * notes to the base class's removeNotes. The action bar stays hidden while the view exists, and a
 * banner ad follows the activity-wide ad state.
 */
package com.dorlavan.notepadpic.ui.home

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.ContentValues
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.view.ActionMode
import androidx.fragment.app.activityViewModels
import ads.AdViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dorlavan.notepadpic.App
import com.dorlavan.notepadpic.R
import com.dorlavan.notepadpic.databinding.FrTrashBinding
import com.dorlavan.notepadpic.widget.WidgetProvider
import com.dorlavan.uicore.setShowActionBar
import com.dorlavan.uicore.viewBindingByLazy
import dialogs.DialogConfig
import app.notes.data.Note
import app.notes.list.BaseNoteListFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import notes.storage.NotesDatabase
import ui.CancelClickListener
import widget.launchUpdate
import java.util.Calendar

class TrashFragment : BaseNoteListFragment(R.layout.fr_trash) {

    /**
     * Lazy and built from requireView(), so it may only be touched once the view exists, as in
     * onViewCreated.
     */
    private val binding by viewBindingByLazy { FrTrashBinding.bind(requireView()) }
    /**
     * Scoped to the activity, so the ad on/off state is shared with the other screens of that
     * activity.
     */
    private val viewModel: AdViewModel by activityViewModels()
    /**
     * Keeps the base list to rows flagged as trashed.
     */
    override val whereClause: String
        get() = "is_trash = 1"

    override fun removeNotes(notes: List<Note>) {
        val dialogContext = requireContext()
        // This block holds the permanent deletion: the base removeNotes, then a time_deleted stamp
        // in epoch milliseconds, then closing the selection and redrawing the widgets.
        val config = DialogConfig {
            super.removeNotes(notes)
            NotesDatabase.updateNotes(context, ContentValues().apply {
                put("time_deleted", Calendar.getInstance().timeInMillis)
            }, notes)
            finishActionMode()
            // Refresh every placed widget so deleted notes disappear from them
            val widgetContext = requireContext()
            val mgr = AppWidgetManager.getInstance(widgetContext)
            val idList = mgr.getAppWidgetIds(ComponentName(widgetContext, WidgetProvider::class.java))
            idList.launchUpdate(widgetContext, mgr)
        }
        val builder = MaterialAlertDialogBuilder(dialogContext)
        builder.setTitle(R.string.delete_forever)
        config.invoke(builder)
        builder.setNegativeButton(android.R.string.cancel, CancelClickListener())
        builder.show()
    }

    override fun onCreateActionMenu(mode: ActionMode, menu: Menu) {
        mode.menuInflater.inflate(R.menu.am_trash, menu)
    }

    /**
     * Restore calls super.removeNotes rather than this class's override, so restoring skips the
     * delete-forever dialog; the action mode is closed whatever item was tapped.
     */
    override fun onSelectionItemClicked(mode: ActionMode, item: MenuItem) {
        when (item.itemId) {
            R.id.remove -> {
                NotesDatabase.updateNotes(context, ContentValues().apply {
                    put("is_trash", 0)
                }, selectedNotes)
                super.removeNotes(selectedNotes)
            }
        }
        finishActionMode()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Banner ad, shown according to the shared ad state
        App.dependencies.adFactory.createAdView(binding.adviewContainer)
            .observeAds(viewModel.showAds, viewLifecycleOwner)

        // The action bar is hidden while this screen is shown, and comes back with its view's end.
        requireActivity().setShowActionBar(false)
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) activity?.setShowActionBar(true)
        })
        setupRecyclerView(binding.recyclerView)
        reloadNotes()
    }
}
