/*
 * Each get() builds a new TaskRepository, so no two callers share one.
 */
package app.repository

import app.notes.data.TaskRepository
import javax.inject.Provider

/** Provides the checklist editor's TaskRepository over the store. */
class RepositoryFactory(val storeProvider: Provider<Any>) : Provider<TaskRepository> {
    override fun get(): TaskRepository = TaskRepository()
}
