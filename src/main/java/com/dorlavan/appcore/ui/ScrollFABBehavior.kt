/*
 * Lets a floating action button react once to nested scrolling inside a CoordinatorLayout. It
 * accepts every nested scroll, and on the first pre-scroll it builds one shared 500 ms animator.
 * That animator either drops the button to the screen height (downward scroll) or returns it to
 * its laid-out position (any other scroll). The `hasAnimated` flag stops later scrolls from
 * animating again, and flings are never consumed.
 */
package com.dorlavan.appcore.ui

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorCompat
import app.ui.anim.ScrollFabAnimationListener
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * CoordinatorLayout calls this (Context, AttributeSet) constructor when a layout names the
 * behavior; both arguments go unused here.
 */
class ScrollFABBehavior(
    context: Context,
    attrs: AttributeSet
) : FloatingActionButton.Behavior() {
    var fabAnimator: ViewPropertyAnimatorCompat? = null
    /**
     * Nothing in this class resets this flag, so once it is true every later pre-scroll is
     * ignored.
     */
    var hasAnimated = false
    /**
     * Read once from the system display metrics on first access and cached afterwards.
     */
    val screenHeight by lazy(ScreenHeightSupplier)
    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: FloatingActionButton,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        if (!hasAnimated) {
            val scrollingDown = dy > 0
            // The animator is built on the first pre-scroll and kept, so the listener is attached
            // only once.
            if (fabAnimator == null) {
                fabAnimator = ViewCompat.animate(child).apply {
                    setDuration(500)
                    setListener(ScrollFabAnimationListener(this@ScrollFABBehavior))
                }
            }
            hasAnimated = true
            when {
                // `y` is measured in parent coordinates, so with a heightPixels of 1920 the
                // button's top edge moves to 1920, while a zero dy counts as not scrolling down.
                scrollingDown -> fabAnimator!!.y(screenHeight).start()
                else -> fabAnimator!!.translationY(0f).start()
            }
        }
    }

    /**
     * Returning true for every axis and type means horizontal scrolls also reach
     * onNestedPreScroll, where their dy of 0 takes the restore branch.
     */
    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: FloatingActionButton,
        directTargetChild: View,
        target: View, axes: Int, type: Int
    ): Boolean = true

    object ScreenHeightSupplier : () -> Float {
        override fun invoke(): Float = Resources.getSystem().displayMetrics.heightPixels.toFloat()
    }

    /**
     * Returning false leaves every fling to the scrolling view.
     */
    override fun onNestedPreFling(
        coordinatorLayout: CoordinatorLayout,
        child: FloatingActionButton,
        target: View,
        velocityX: Float,
        velocityY: Float,
    ): Boolean = false

    override fun onNestedFling(
        coordinatorLayout: CoordinatorLayout,
        child: FloatingActionButton,
        target: View,
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean
    ): Boolean = false
}
