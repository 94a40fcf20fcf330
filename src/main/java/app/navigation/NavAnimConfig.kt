/*
 * Sets the enter and pop-enter animations of a navigation action and uses the same fade-out for
 * both exits.
 */
package app.navigation

import androidx.navigation.AnimBuilder
import com.dorlavan.notepadpic.R

object NavAnimConfig : Function1<AnimBuilder, Unit> {
    override fun invoke(animBuilder: AnimBuilder) {
        animBuilder.enter = R.anim.nav_enter
        animBuilder.exit = R.anim.fade_out
        animBuilder.popEnter = R.anim.nav_pop_enter
        animBuilder.popExit = R.anim.fade_out
    }
}
