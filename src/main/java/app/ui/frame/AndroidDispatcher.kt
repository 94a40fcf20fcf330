package app.ui.frame

import xa.g0_2
import xa.i1_2

/**
 * Sealed, so every dispatcher subtype is declared in this module.
 */
sealed class AndroidDispatcher : i1_2(), g0_2
