/*
 * Exposes a read-only Boolean state flow, initially false, backed by a private mutable flow.
 */
package state

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

abstract class FlowStateBase {
    private val _isChanged = MutableStateFlow<Boolean>(false)
     val isChanged= _isChanged.asStateFlow()

}
