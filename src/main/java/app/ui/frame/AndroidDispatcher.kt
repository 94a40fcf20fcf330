/*
 * Sealed base type for main-thread coroutine dispatchers that also support delays.
 */
package app.ui.frame

import kotlinx.coroutines.Delay as g0_2
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher as i1_2

@OptIn(InternalCoroutinesApi::class)
sealed class AndroidDispatcher : i1_2(), g0_2
