// Stand-in for an ad SDK's cross-process event provider lookup.
package provider

import android.content.ContentProvider

object EventProviderHolder {
    /** The SDK's provider in this process; none unless set. */
    @JvmField
    var current: ContentProvider? = null

    @JvmStatic
    fun getProvider(): ContentProvider? = current

    @JvmStatic
    fun getUriPrefix(): String = "content://adlog/"
}
