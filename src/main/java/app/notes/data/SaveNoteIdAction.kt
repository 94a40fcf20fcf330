/*
 * DataStore edit that stores the entity's note id under "<noteId>_id_note"; a null idNote writes
 * nothing and leaves any earlier value in place.
 */
package app.notes.data

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.longPreferencesKey

class SaveNoteIdAction(
    private val noteId: Int,
    private val entity: AppWidgetPrefEntity
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        entity.idNote?.let { preferences[longPreferencesKey("${noteId}_id_note")] = it }
    }
}
