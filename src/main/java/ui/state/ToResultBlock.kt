/*
 * Runs block within coroutineScope, awaiting any launched children, and discards its result.
 */
package ui.state

import kotlinx.coroutines.coroutineScope

suspend fun <T> toResult(block: suspend () -> T) {
    coroutineScope {
        block()
        null
    }
}
