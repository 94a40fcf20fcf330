/*
 * Folder record; isAll marks the synthetic all-notes entry, which uses id 0.
 */
package app.notes.data

data class Folder(
    var id: Long = 0,
    var sortNum: Int = 0,
    var name: String = "",
    var isAll: Boolean = false
)
