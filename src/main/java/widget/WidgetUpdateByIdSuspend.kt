package widget

import ads.util.AdUtils
import android.appwidget.AppWidgetManager
import android.content.Context
import com.dorlavan.notepadpic.App
import kotlinx.coroutines.flow.first

  /**
   * noteId is matched against each widget's stored note id.
   */
  suspend fun updateWidgetById(widgetIds:IntArray, noteId:Long, context: Context, appWidgetManager: AppWidgetManager){

        for (appWidgetId in widgetIds) {
            val idNoteFlow=App.components.preferences.getIdNote(appWidgetId)
            // Takes only the first emitted value; widgets without a stored note are skipped.
            val idNote=idNoteFlow.first().idNote
            if (idNote == null) {
                continue
            }
            // only widgets showing this note are updated
            if (idNote==noteId)
            AdUtils.updateWidget(
                context,
                appWidgetManager,
                appWidgetId,
                noteId
            )
        }

    }
