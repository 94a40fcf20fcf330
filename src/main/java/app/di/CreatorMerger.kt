/*
 * Builds a one-entry map from TaskViewModel's class to a provider that creates a new TaskViewModel
 * on every get, with a repository taken from the factory at that moment.
 */
package app.di

import androidx.lifecycle.ViewModel
import app.repository.RepositoryFactory
import app.tasks.TaskViewModel
import javax.inject.Provider

/** The view-model creators of the checklist editor, keyed by class for ViewModelFactory. */
object CreatorMerger {
    fun merge(
        repositoryFactory: RepositoryFactory,
        sourceProvider: Provider<Any>
    ): Map<Class<out ViewModel>, Provider<ViewModel>> =
        mapOf(TaskViewModel::class.java to Provider { TaskViewModel(repositoryFactory.get()) })
}
