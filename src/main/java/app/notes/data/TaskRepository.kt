/*
 * Makes one task per line. A leading check or cross mark plus its space, two characters in all, is
 * cut off, and any other line keeps its full text.
 */
package app.notes.data

/**
 * Reads a checklist note's text back into tasks: the inverse of TaskViewModel.toLines.
 */
class TaskRepository {
    /** "✓ Milk\n✗ Eggs" gives Milk (checked) and Eggs; "" gives one blank task. */
    fun parseTasks(text: String): List<Task> = text.split("\n").map { line ->
        when {
            line.startsWith("✓ ") -> Task(line.substring(2), true)
            line.startsWith("✗ ") -> Task(line.substring(2), false)
            else -> Task(line)
        }
    }
}
