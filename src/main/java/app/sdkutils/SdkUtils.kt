package app.sdkutils

import com.cleversolutions.internal.AdsInternalConfig

/**
 * Helpers for the ad layer's configs.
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
}
