// Stand-in for an ad SDK's small utilities (checks, log, URL encoding, the log provider's resolver).
package com.vungle.warren.utility

import android.content.ContentResolver
import android.util.Log
import java.net.URLEncoder

object NetworkUtils {
    @JvmField var resolver: ContentResolver? = null

    @JvmStatic
    fun checkNotNull(value: Any?, message: String) {
        if (value == null) throw NullPointerException(message)
    }

    @JvmStatic
    fun debug(message: String) {
        Log.d("AdLog", message)
    }

    @JvmStatic
    fun error(message: String) {
        Log.e("AdLog", message)
    }

    @JvmStatic
    fun getContentResolver(): ContentResolver? = resolver

    @JvmStatic
    fun encode(text: String?): String = URLEncoder.encode(text ?: "", "UTF-8")

    @JvmStatic
    fun getUriPrefix(): String = "content://adlog/"
}
