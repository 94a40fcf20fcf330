// Stand-in for an ad SDK's process check.
package process

import android.app.ActivityManager
import android.content.Context
import android.os.Process

object ProcessUtils {
    /** True when this process is the app's main process (its name is the package name). */
    @JvmStatic
    fun isMainProcess(context: Context?): Boolean {
        val ctx = context ?: return true
        val manager = ctx.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return true
        val name = manager.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName ?: return true
        return name == ctx.packageName
    }
}
