package app.notes.data

/** Where the checklist editor's tasks come from: the note's own text. */
enum class DataSource { Default }
