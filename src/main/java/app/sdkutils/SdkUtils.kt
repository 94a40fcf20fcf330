/*
 * Sets two fields in place on an ad config, and builds round colour swatches for image views.
 */
package app.sdkutils

import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import com.cleversolutions.internal.AdsInternalConfig

/**
 * Helpers for the ad layer's configs and the colour swatches.
 */
object SdkUtils {
    /** A test mediation config keeps loading without limit. */
    fun addEndlessTarget(config: AdsInternalConfig) {
        config.allow_endless = 1
    }

    /** A config bundled in res/raw is only a start: the remote config is still asked for. */
    fun prepareLocalConfig(config: AdsInternalConfig) {
        config.actual = false
    }

    /** Sets a round swatch of [color] as the view's background and returns it. */
    fun createColorBackground(view: ImageView, color: Int): GradientDrawable {
        // A new drawable is made on each call. The returned one is the view's background, so
        // setColor on it recolours the swatch.
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.OVAL
        drawable.setColor(color)
        view.background = drawable
        return drawable
    }
}
