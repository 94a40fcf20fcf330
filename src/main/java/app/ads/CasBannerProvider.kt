/*
 * Supplies CAS banner views. The init block touches SDK singletons and sets the key mode.
 * initialize builds a banner-only manager keyed by the app's package name, and createAdView wraps
 * a layout with that manager, so initialize must run first.
 */
package app.ads

import ads.util.AdUtils
import adview.AdViewProvider
import android.app.Application
import android.widget.FrameLayout
import com.cleversolutions.ads.AdManager
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.android.CAS
import com.cleversolutions.internal.ManagerBuilderImpl
import com.cleversolutions.internal.mediation.MediationRegistry
import com.dorlavan.store.mediation.CasAdView

class CasBannerProvider(val application: Application) : AdViewProvider {
    var banner: AdManager? = null

    override fun initialize() {
        CAS.settings
        val builder = ManagerBuilderImpl()
        builder.withCasId(application.packageName)
        builder.withAdTypes(AdType.Banner)
        builder.testMode = false
        banner = builder.initialize(application)
    }

    /**
     * Throws NullPointerException if initialize has not yet assigned banner.
     */
    override fun createAdView(layout: FrameLayout): CasAdView = CasAdView(layout, banner!!)

    init {
        CAS.settings
        MediationRegistry
        AdUtils.sdkKeyMode = 1
    }
}
