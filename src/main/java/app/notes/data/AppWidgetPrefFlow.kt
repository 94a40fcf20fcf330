/*
 * Maps each Preferences snapshot from upstream to an AppWidgetPrefEntity by reading one long keyed
 * from noteId. Each collect subscribes to upstream afresh and emits one entity per snapshot,
 * through the private collector that does the conversion.
 */
package app.notes.data

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AppWidgetPrefFlow(
    private val upstream: Flow<Preferences>,
    private val noteId: Int
) : Flow<AppWidgetPrefEntity> {

    override suspend fun collect(collector: FlowCollector<AppWidgetPrefEntity>) {
        upstream.collect(AppWidgetPrefCollector(collector, noteId))
    }

    private class AppWidgetPrefCollector(
        private val collector: FlowCollector<AppWidgetPrefEntity>,
        private val noteId: Int
    ) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            // The key has the form "<noteId>_id_note", such as "7_id_note"; an absent key gives
            // idNote null.
            collector.emit(AppWidgetPrefEntity(value[longPreferencesKey("${noteId}_id_note")]))
        }
    }
}
