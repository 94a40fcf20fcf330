/*
 * Holds the remove-ads flag as LiveData, read from the repository once at construction and again
 * on every resume of the bound lifecycle, and set from the purchase callback. adsEnabled and
 * showAds both expose its negation for the banners. The nested factory ignores the requested class
 * and always builds an AdViewModel with the repository and product id it was given.
 */
package ads

import androidx.activity.result.ActivityResultRegistry
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map

/**
 * Whether the user has bought the remove-ads product [sku]: while not, the banners load and the
 * drawer offers the purchase.
 */
class AdViewModel(private val repository: AdRepository, private val sku: String) : ViewModel() {
    private val removed = MutableLiveData(repository.isAdsRemoved(sku))
    val adsRemoved: LiveData<Boolean> = removed

    /** The banners' flag: true while ads are shown (not removed). Also read as showAds. */
    val adsEnabled: LiveData<Boolean> = removed.map { !it }
    val showAds: LiveData<Boolean>
        get() = adsEnabled

    /**
     * Reads the purchase again each time the screen comes back. The billing stand-in needs no
     * activity result, so the registry is not used.
     */
    fun bind(lifecycle: Lifecycle, @Suppress("UNUSED_PARAMETER") registry: ActivityResultRegistry) {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                // onResume callbacks arrive on the main thread, which LiveData's value setter
                // requires.
                removed.value = repository.isAdsRemoved(sku)
            }
        })
    }

    /**
     * The callback sets value directly, so the billing client must invoke it on the main thread or
     * setValue throws.
     */
    fun purchase() = repository.purchase(sku) { removed.value = it }

    class Factory(private val adRepository: AdRepository, private val sku: String) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = AdViewModel(adRepository, sku) as T
    }
}
