/*
 * Applies NavAnimConfig's animations to navigation options being built.
 */
package app.navigation

import androidx.navigation.NavOptionsBuilder

object NavOptionsConfig : Function1<NavOptionsBuilder, Unit> {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.anim(NavAnimConfig)
    }
}
