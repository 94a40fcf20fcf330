package app.sdkutils

import android.graphics.drawable.GradientDrawable
import android.widget.ImageView

object SdkUtils {
    /** Sets a round swatch of [color] as the view's background and returns it. */
    fun createColorBackground(view: ImageView, color: Int): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.OVAL
        drawable.setColor(color)
        view.background = drawable
        return drawable
    }
}
