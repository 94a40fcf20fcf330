package adview

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/**
 * A banner slot of a screen.
 */
interface AdView {
    /** [showAds] is true while ads are shown, i.e. not removed by the purchase. */
    fun observeAds(showAds: LiveData<Boolean>, owner: LifecycleOwner)
}
