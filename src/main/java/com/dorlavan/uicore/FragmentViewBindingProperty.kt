/*
 * Read-only delegate that builds a value for a Fragment on first read and caches it. The cache is
 * cleared after the fragment's current view lifecycle reaches ON_DESTROY, so the next read after
 * that builds a fresh value.
 */
package com.dorlavan.uicore

import android.os.Handler
import android.os.Looper

import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class FragmentViewBindingProperty<in R : Fragment, out T : Any>(
    fragment: Fragment,
    private val initializer: () -> T
) : ReadOnlyProperty<Fragment, T>, DefaultLifecycleObserver {
    private var cachedValue: T? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        // Keeps this observer attached only to the latest view lifecycle owner.
        var viewLifecycleOwner: LifecycleOwner? = null
        val fragmentViewLifecycleOwnerLiveDataObserver =
            Observer<LifecycleOwner> { newViewLifecycleOwner ->
                viewLifecycleOwner?.lifecycle?.removeObserver(this)
                newViewLifecycleOwner.lifecycle.addObserver(this)
                viewLifecycleOwner = newViewLifecycleOwner
            }

        // The fragment, not its view, owns this subscription, so it keeps following every new view
        // the fragment creates.
        fragment.viewLifecycleOwnerLiveData.observe(
            fragment,
            fragmentViewLifecycleOwnerLiveDataObserver
        )
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        cachedValue?.let { return it }

        val cachedValue = initializer()

        this.cachedValue = cachedValue
        return cachedValue
    }

    @MainThread
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // The clear is posted, so the old value stays readable for the rest of the current
        // main-thread message.
        mainHandler.post {
            cachedValue = null
        }
    }
}
