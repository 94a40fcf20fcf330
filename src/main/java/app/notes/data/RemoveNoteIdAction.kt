/*
 * DataStore edit that deletes the note id stored for one widget under the key "<noteId>_id_note".
 */
package app.notes.data

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.longPreferencesKey

class RemoveNoteIdAction(private val noteId: Int) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences.remove(longPreferencesKey("${noteId}_id_note"))
    }
}
