package viewutils

import android.content.res.ColorStateList
import android.view.View
import androidx.core.view.ViewCompat

/** Tints the view's background with one colour. */
fun View.tint(color: Int) = ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(color))
