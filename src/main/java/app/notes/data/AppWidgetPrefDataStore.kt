package app.notes.data

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.prefs.DataStorePreferences

/**
 * Adds nothing to DataStorePreferences and only gives this store its own type.
 */
class AppWidgetPrefDataStore(dataStore: DataStore<Preferences>) : DataStorePreferences(dataStore) {
}
