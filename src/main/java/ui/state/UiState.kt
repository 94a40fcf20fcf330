/*
 * Bundles optional data, change and loading flags, and an optional error, defaulting to null or
 * false.
 */
package ui.state

data class UiState<T>
(
 val data:T?=null,
 val isChanged:Boolean=false,
 val isLoading:Boolean=false,
 val errorEntity:ErrorEntity?=null
)
