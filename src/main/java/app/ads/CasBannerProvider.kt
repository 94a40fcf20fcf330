package app.ads

import ads.util.n_2
import adview.AdViewProvider
import android.app.Application
import android.widget.FrameLayout
import com.cleversolutions.ads.f_2
import com.cleversolutions.ads.l_2
import com.cleversolutions.ads.android.CAS
import com.cleversolutions.internal.j_2
import com.cleversolutions.internal.mediation.g_2
import com.dorlavan.store.mediation.CasAdView

class CasBannerProvider(val application: Application) : AdViewProvider {
    var banner: l_2? = null

    override fun initialize() {
        CAS.a
        val builder = j_2()
        // The package name is passed as the CAS id.
        builder.withCasId(application.packageName)
        builder.withAdTypes(f_2.Banner)
        builder.d = false
        // initialize() must run before createAdView, which needs banner to be set.
        banner = builder.initialize(application)
    }

    /**
     * banner is null until initialize() runs, so calling this first throws a NullPointerException.
     */
    override fun createAdView(layout: FrameLayout): CasAdView = CasAdView(layout, banner!!)

    init {
        CAS.a
        g_2.a
        n_2.f_4 = 1
    }
}
