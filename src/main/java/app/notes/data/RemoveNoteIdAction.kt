package app.notes.data

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.longKey

class RemoveNoteIdAction(private val noteId: Int) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // Uses the same key that AppWidgetPrefFlow reads, so later reads emit a null idNote.
        preferences.remove(longKey("${noteId}_id_note"))
    }
}
