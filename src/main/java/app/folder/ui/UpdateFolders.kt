/*
 * Saves a folder list from the view model. The save runs on the IO dispatcher inside
 * viewModelScope. runCatching turns a thrown exception into the Throwable that showError receives,
 * and a successful save leads to load(false).
 */
package app.folder.ui

import androidx.lifecycle.viewModelScope
import app.notes.data.Folder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.state.toResult

internal fun FolderViewModel.updateFolders(folders: List<Folder>) {
    viewModelScope.launch {
        // A non-null result is the error raised while saving
        val error = runCatchingError { repository.updateFolders(folders) }
        // When saving succeeds the error is null, and the saved list is published again, which
        // also switches loading off and lets the main screen's tabs follow.
        error?.let { showError(it) } ?: load(false)
    }
}

/**
 * Runs the block on IO and returns its failure, or null when it succeeded.
 */
private suspend fun runCatchingError(block: suspend () -> Unit): Throwable? =
    withContext(Dispatchers.IO) { runCatching { toResult(block) }.exceptionOrNull() }
