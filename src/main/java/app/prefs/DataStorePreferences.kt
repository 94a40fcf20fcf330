/*
 * Abstract preference-store base that exposes a Preferences DataStore to its subclasses.
 */
package app.prefs

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.preference.PreferenceDataStore

abstract class DataStorePreferences(val dataStore: DataStore<Preferences>) : PreferenceDataStore()
