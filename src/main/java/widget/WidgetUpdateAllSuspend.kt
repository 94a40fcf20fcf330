/*
 * Refreshes each given app widget with the note id stored for it in preferences, reading that
 * stored value once from its flow and skipping any widget with no stored note, so an empty id
 * array does nothing.
 */
package widget

import ads.util.AdUtils
import android.appwidget.AppWidgetManager
import android.content.Context
import com.dorlavan.notepadpic.App
import kotlinx.coroutines.flow.first

    suspend fun updateAllWidgets(widgetIds:IntArray , context: Context, appWidgetManager: AppWidgetManager){

        for (appWidgetId in widgetIds) {
            val idNoteFlow=App.components.preferences.getIdNote(appWidgetId)
            // first() suspends until the flow emits one value, then stops collecting it.
            val idNote=idNoteFlow.first().idNote
            if (idNote == null) {
                continue
            }
            // updates the widget to show the note
            AdUtils.updateWidget(
                context,
                appWidgetManager,
                appWidgetId,
                idNote
            )
        }

    }
