package app.notes.data

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.prefs.DataStorePreferences
import kotlinx.coroutines.flow.Flow

/**
 * The widget-to-note links: the note id stored for each widget.
 */
class AppWidgetPrefDataStore(dataStore: DataStore<Preferences>) : DataStorePreferences(dataStore) {
    fun getIdNote(appWidgetId: Int): Flow<AppWidgetPrefEntity> = AppWidgetPrefFlow(dataStore.data, appWidgetId)
}
