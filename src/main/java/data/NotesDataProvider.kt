/*
 * Casts the stored module on every get. Any kind other than 0 returns it as a NotesModule, and a
 * module of the wrong type throws ClassCastException.
 */
package data

import di.AppComponentModule
import javax.inject.Provider

/**
 * Hands out what a module holds, by kind: 0 the AppComponentModule's context, 1 the NotesModule.
 */
class NotesDataProvider(private val module: Any, private val kind: Int) : Provider<Any> {
    override fun get(): Any = when (kind) {
        0 -> (module as AppComponentModule).context
        else -> module as NotesModule
    }
}
