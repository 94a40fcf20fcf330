/*
 * Reads the saved text size from default preferences and loads asset fonts under fonts/, caching
 * each typeface by path for the life of the process.
 */
package app.edit

import android.content.Context
import android.graphics.Typeface
import androidx.preference.PreferenceManager
import java.util.Hashtable

object FontHelper {

    object FontCache {
        val fonts = Hashtable<String, Typeface>()
    }

    fun getSavedTextSize(context: Context): Int? {
        val sharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(context)
        return if (sharedPreferences.contains("pref_text_size")) {
            sharedPreferences.getInt("pref_text_size", -1)
        } else null
    }

    fun loadFont(context: Context, fontName: String): Typeface? {
        val fontPath = "fonts/$fontName"
        // The check, the creation and the read all happen under the table's lock. A failed load
        // returns null and caches nothing, so the next call tries again.
        return synchronized(FontCache.fonts) {
            if (!FontCache.fonts.containsKey(fontPath)) {
                try {
                    FontCache.fonts[fontPath] = Typeface.createFromAsset(context.assets, fontPath)
                } catch (ignore: Exception) {
                    return null
                }
            }
            FontCache.fonts[fontPath]
        }
    }
}
