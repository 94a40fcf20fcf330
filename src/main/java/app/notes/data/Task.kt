/*
 * Named item with a checked flag; both fields are mutable and have defaults.
 */
package app.notes.data

data class Task(
    var name: String = "",
    var isChecked: Boolean = false
)
