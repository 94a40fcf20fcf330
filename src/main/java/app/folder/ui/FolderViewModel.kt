/*
 * Holds the folder screen's state as one UiState in LiveData, started with a default value so the
 * value!! reads here never meet null. load runs the repository call on the IO dispatcher and
 * switches to Main before writing state; the other writers copy the current state and change one
 * field.
 */
package app.folder.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.notes.data.Folder
import app.notes.data.FolderRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.state.ErrorEntity
import ui.state.UiState

class FolderViewModel(internal val repository: FolderRepository) : ViewModel() {

    private val state = MutableLiveData<UiState<List<Folder>>>(UiState())
    val uiState: LiveData<UiState<List<Folder>>> = state
    /**
     * Empty until a load has succeeded.
     */
    val folders: List<Folder>
        get() = state.value!!.data ?: emptyList()

    fun load(forceLoad: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = runCatching { repository.loadFolders(forceLoad) }

            withContext(Dispatchers.Main) {
                // A failure sets only errorEntity, leaving data and isLoading as they were.
                result.exceptionOrNull()?.let { publishError(ErrorEntity(it)) }

                // Success replaces the data and clears both the loading flag and any earlier
                // error.
                result.onSuccess { folders ->
                    state.value = state.value!!.copy(data = folders, isLoading = false, errorEntity = null)
                }
            }
        }
    }

    fun updateFoldersWithinList(folders: List<Folder>) {
        // The repository keeps what it saves, so it gets copies that later edits in the list
        // can't change.
        updateFolders(folders.map { it.copy() })
    }

    fun setLoading(isLoading: Boolean) {
        state.value = state.value!!.copy(isLoading = isLoading)
    }

    internal fun showError(error: Throwable) = publishError(ErrorEntity(error))

    private fun publishError(error: ErrorEntity) {
        state.value = state.value!!.copy(errorEntity = error)
    }
}
