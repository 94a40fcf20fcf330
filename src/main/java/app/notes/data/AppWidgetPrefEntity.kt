/*
 * Note id linked to a widget, or null when none is stored.
 */
package app.notes.data

data class AppWidgetPrefEntity(val idNote: Long?)
