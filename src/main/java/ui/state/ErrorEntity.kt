/*
 * Wraps a Throwable as the error value that UiState can carry.
 */
package ui.state

data class ErrorEntity(val error:Throwable)
