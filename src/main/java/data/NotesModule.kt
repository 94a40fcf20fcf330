/*
 * The nested holder object creates the single instance the first time InstanceHolder is accessed.
 */
package data

/**
 * The notes module: a single instance, handed out by NotesDataProvider kind 1.
 */
class NotesModule {
    object InstanceHolder {
        @JvmField
        val INSTANCE = NotesModule()
    }
}
