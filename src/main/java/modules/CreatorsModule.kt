/*
 * Builds the class-to-provider map that a ViewModel factory looks up; each get creates a new
 * FolderViewModel over the same repository.
 */
package modules

import androidx.lifecycle.ViewModel
import app.folder.ui.FolderViewModel
import app.notes.data.FolderRepository
import data.NotesDataProvider
import javax.inject.Provider

/**
 * The view models that MainActivity's ViewModelFactory makes: the folder list's.
 */
object CreatorsModule {
    fun provide(
        repository: FolderRepository,
        @Suppress("UNUSED_PARAMETER") dataProvider: NotesDataProvider
    ): Map<Class<out ViewModel>, Provider<ViewModel>> =
        mapOf(FolderViewModel::class.java to Provider<ViewModel> { FolderViewModel(repository) })
}
