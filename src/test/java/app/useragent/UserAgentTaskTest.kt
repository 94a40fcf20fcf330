/*
 * Runs the user agent task once and checks two things. The WebView default user agent must reach
 * the callback exactly once, and it must be written under the userAgent key of the store's
 * userAgent cookie entry.
 */
package app.useragent

import android.webkit.WebSettings
import org.robolectric.RuntimeEnvironment
import com.vungle.warren.persistence.h_2
import com.vungle.warren.v1_2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserAgentTaskTest {
    @Test
    fun handsOnAndStoresTheAgent() {
        val context = RuntimeEnvironment.getApplication()
        val store = h_2()
        val got = ArrayList<String?>()
        UserAgentTask(UserAgentSource(context, store), v1_2 { got.add(it) }).run()
        val agent = WebSettings.getDefaultUserAgent(context)
        assertEquals(listOf(agent), got)
        assertEquals(agent, store.cookies["userAgent"]!!.values["userAgent"])
    }
}
