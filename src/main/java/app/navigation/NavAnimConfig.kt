package app.navigation

import androidx.navigation.AnimBuilder
import com.dorlavan.notepadpic.R

object NavAnimConfig : Function1<AnimBuilder, Unit> {
    /**
     * Both exits fade out. Only the entering screens get their own enter and pop-enter animations.
     */
    override fun invoke(animBuilder: AnimBuilder) {
        animBuilder.setEnter(R.anim.nav_enter)
        animBuilder.setExit(R.anim.fade_out)
        animBuilder.setPopEnter(R.anim.nav_pop_enter)
        animBuilder.setPopExit(R.anim.fade_out)
    }
}
