package app.folder.ui

import androidx.lifecycle.viewModelScope
import app.notes.data.Folder
import kotlinx.coroutines.launch

internal fun FolderViewModel.updateFolders(folders: List<Folder>) {
    viewModelScope.launch {
        // A non-null result is the error raised while saving
        val error = runCatchingError { repository.updateFolders(folders) }
        // When saving succeeds the error is null and loading is switched off.
        error?.let { showError(it) } ?: setLoading(false)
    }
}
