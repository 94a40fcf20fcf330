/*
 * Animation listener that clears the behavior's hasAnimated flag when a view animation ends. Start
 * and cancel events are ignored.
 */
package app.ui.anim

import android.view.View
import androidx.core.view.ViewPropertyAnimatorListener
import com.dorlavan.appcore.ui.ScrollFABBehavior

class ScrollFabAnimationListener(private val behavior: ScrollFABBehavior) : ViewPropertyAnimatorListener {
    override fun onAnimationStart(view: View) {
    }

    override fun onAnimationCancel(view: View) {
    }

    override fun onAnimationEnd(view: View) {
        behavior.hasAnimated = false
    }
}
