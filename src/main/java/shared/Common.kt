/*
 * Reads kotlinx.coroutines internals, which is why visibility errors are suppressed for the whole
 * file. The order of themeResIds sets both the order of the theme dialog's list and the index of
 * its checked item.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package shared

import com.dorlavan.notepadpic.R
import kotlinx.coroutines.unboxState

/**
 * The app's theme list, and the coroutine job-state markers that AdUtils compares against.
 */
object Common {
    /** The themes that the settings offer; pref_theme_name holds the chosen entry name. */
    @JvmField
    val themeResIds = intArrayOf(
        R.style.AppTheme, R.style.AppTheme_Blue, R.style.AppTheme_Green, R.style.AppTheme_Red,
        R.style.AppTheme_Purple, R.style.AppTheme_Orange, R.style.AppTheme_Grey
    )

    /**
     * Holds the library's own marker object, so checks against it by identity match the states the
     * library produces.
     */
    @JvmField
    val waitingMarker: Any = kotlinx.coroutines.COMPLETING_WAITING_CHILDREN

    @JvmStatic
    fun unboxState(state: Any?): Any? = state.unboxState()
}
