/*
 * Mutable, serializable note record whose display color is darkened outside day mode, with a
 * field-by-field copy through clone.
 */
package app.notes.data

import android.content.Context
import android.graphics.Color
import com.vungle.warren.utility.AppHelpers
import java.io.Serializable

class Note : Cloneable, Serializable {

    @JvmField var id = -1L
    @JvmField var folderId = 0L
    @JvmField var isPinned = false
    @JvmField var isLocked = false
    @JvmField var color = 0
    @JvmField var type = 1
    @JvmField var title = ""
    @JvmField var content = ""

    fun getDisplayColor(ctx: Context): Int {
        // When AppHelpers.isDayMode returns true, the stored color is used unchanged.
        if (AppHelpers.isDayMode(ctx)) return color
        // Lowers the HSV value by 0.3, so a value of 0.9 is shown as 0.6.
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        hsv[2] -= 0.3f
        return Color.HSVToColor(hsv)
    }

    override fun clone(): Any = try {
        // Object.clone gives a shallow field copy.
        super.clone() as Note
    } catch (e: CloneNotSupportedException) {
        Note()
    }
}
