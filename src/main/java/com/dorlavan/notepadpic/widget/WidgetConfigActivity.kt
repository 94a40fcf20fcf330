/*
 * Lets the user pick which non-trashed note a home-screen widget shows. It reads the widget id
 * from the launching intent and lists the notes in a dialog. On a tap it saves the widget-to-note
 * link in the preferences DataStore, draws the widget and reports success. Any path that ends
 * without a tap leaves the cancelled result set at the start.
 */
package com.dorlavan.notepadpic.widget

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.notes.data.AppWidgetPrefEntity
import app.notes.data.NoteLoader
import app.notes.data.SaveNoteIdAction
import app.notes.list.NoteAdapter
import android.appwidget.AppWidgetManager
import ads.util.AdUtils
import ui.MessageHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import widget.ConfigDismissListener
import com.dorlavan.notepadpic.App
import com.dorlavan.notepadpic.R
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.launch

class WidgetConfigActivity : AppCompatActivity() {

    private var widgetId = NONE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is set first so that finishing early, through the checks below or by backing out,
        // reports the widget as not configured.
        setResult(RESULT_CANCELED)

        widgetId = intent?.extras
            ?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, NONE) ?: NONE

        if (widgetId == NONE) {
            finish()
            return
        }

        NoteLoader().apply {
            load(this@WidgetConfigActivity, "is_trash = 0", "time_modified")
            // The return inside apply is inline, so it leaves onCreate itself and the also block
            // below never runs on an empty list.
            if (isEmpty()) {
                MessageHelper.show(R.string.no_notes, this@WidgetConfigActivity)
                finish()
                return
            }
        }.also { noteList ->

            // Inflate the note list
            val rootView = layoutInflater.inflate(R.layout.v_list, null, false)
                ?: throw NullPointerException("rootView")
            val listView = rootView as RecyclerView
            listView.adapter = NoteAdapter(noteList, object : NoteAdapter.ItemEventListener {

                override fun onItemClick(position: Int) {
                    // edit suspends until the link is written, so the widget is drawn and OK is
                    // returned only after the note id is stored.
                    lifecycleScope.launch {
                        val note = noteList[position]
                        App.dependencies.preferences.dataStore.edit(
                            SaveNoteIdAction(widgetId, AppWidgetPrefEntity(note.id))
                        )
                        with(this@WidgetConfigActivity) {
                            val mgr = AppWidgetManager.getInstance(this)
                            mgr.updateAppWidget(widgetId, AdUtils.buildWidgetViews(this, widgetId, note))
                            setResult(RESULT_OK, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId))
                            finish()
                        }
                    }
                }

                // Long presses are ignored; only a plain tap picks a note.
                override fun onItemLongClick(position: Int) = Unit
            })

            MaterialAlertDialogBuilder(this)
                .setTitle(getString(R.string.select_note))
                .setView(listView)
                .setOnDismissListener(ConfigDismissListener(this))
                .show()
        }
    }

    companion object {
        const val NONE = AppWidgetManager.INVALID_APPWIDGET_ID
    }
}
