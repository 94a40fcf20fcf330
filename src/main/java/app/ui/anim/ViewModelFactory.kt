/*
 * ViewModel factory that looks up the requested class in an injected map of providers and returns
 * the instance that provider yields.
 */
package app.ui.anim

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

class ViewModelFactory(private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val creator = creators[modelClass]
        val model = creator?.get() as? T
        // Fails with IllegalArgumentException when no provider is keyed by exactly this class.
        requireNotNull(model) { "The requested ViewModel isn't bound" }

        return model
    }
}
