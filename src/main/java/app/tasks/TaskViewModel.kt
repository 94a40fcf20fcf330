/*
 * Holds the checklist state for the task screen as a LiveData of UiState. load parses note text
 * into tasks off the main thread and posts the outcome. toLines turns tasks back into text marked
 * by check state.
 */
package app.tasks

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.notes.data.Task
import app.notes.data.TaskRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.state.ErrorEntity
import ui.state.UiState

class TaskViewModel(
    val repository: TaskRepository
) : ViewModel() {
    /**
     * Starts non-null and is only ever replaced by copies of itself, which the !! in load relies
     * on.
     */
    val tasksLiveData = MutableLiveData<UiState<List<Task>>>(UiState())
    val tasks = tasksLiveData

    // Parses the text in the background and publishes the result on the main thread.
    fun load(parsingText: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // runCatching turns any exception from parsing into a failure result, so it never
            // escapes the coroutine.
            val result = runCatching { repository.parseTasks(parsingText) }
            withContext(Dispatchers.Main) {
                // On failure the previous data stays in place and only the error is set.
                result.onFailure { error ->
                    tasksLiveData.value = tasksLiveData.value!!.copy(errorEntity = ErrorEntity(error))
                }
                result.onSuccess { list ->
                    tasksLiveData.value = tasksLiveData.value!!.copy(data = list, isLoading = false)
                }
            }
        }
    }

    fun toLines(list: List<Task>): List<String> = buildList {
        list.forEach { task ->
            add(if (task.isChecked) "✓ ${task.name}" else "✗ ${task.name}")
        }
    }
}
