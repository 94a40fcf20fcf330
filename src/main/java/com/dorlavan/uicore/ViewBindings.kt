/*
 * Small view helpers: a binding delegate for fragments, edge-to-edge drawing through WindowCompat,
 * and showing or hiding an AppCompat action bar.
 */
package com.dorlavan.uicore

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import kotlin.properties.ReadOnlyProperty

/**
 * A view binding made on first read and dropped with the fragment's view.
 */
fun <T : Any> Fragment.viewBindingByLazy(init: () -> T): ReadOnlyProperty<Fragment, T> =
    FragmentViewBindingProperty<Fragment, T>(this, init)

/**
 * Lets the activity's content draw behind the system bars (or fit inside them again).
 */
fun setEdgeToEdge(activity: FragmentActivity, enabled: Boolean) {
    // The flag is the inverse of enabled; passing false restores the default layout that fits
    // inside the system bars.
    WindowCompat.setDecorFitsSystemWindows(activity.window, !enabled)
}

fun FragmentActivity.setShowActionBar(show: Boolean) {
    // Activities that are not AppCompatActivity, or that have no support action bar, are left
    // unchanged.
    val actionBar = (this as? AppCompatActivity)?.supportActionBar ?: return
    if (show) actionBar.show() else actionBar.hide()
}
