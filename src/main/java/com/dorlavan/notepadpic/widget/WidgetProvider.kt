/*
 * Keeps the widget-to-note links in step with the home screen. Removed widgets lose their saved
 * note id, and update requests go to the shared launchUpdate helper also used after trash
 * deletions.
 */
package com.dorlavan.notepadpic.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import app.notes.data.RemoveNoteIdAction
import androidx.datastore.preferences.core.edit
import com.dorlavan.notepadpic.App
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import widget.launchUpdate

class WidgetProvider : AppWidgetProvider() {

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        // DataStore edits suspend, so they run on an IO coroutine, one edit per removed widget id.
        CoroutineScope(Dispatchers.IO).launch {
            appWidgetIds.forEach {
                App.dependencies.preferences.dataStore.edit(RemoveNoteIdAction(it))
            }
        }
    }

    override fun onUpdate(ctx: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        appWidgetIds.launchUpdate(ctx, appWidgetManager)
    }
}
