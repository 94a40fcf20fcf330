/*
 * Collects shared helpers for an ad module: preference storage with a version check, MD5 hashing
 * to lowercase hex, URL classification, one-time event and display setup, forwarding of ad log
 * events and tracking URLs, gated logcat output, a user-agent builder and two UI helpers. On the
 * preference path, saveUsedFormats calls checkPrefsVersion, which stages removal of cached
 * settings when the app version changes and leaves the apply to its caller. The prefsChecked latch
 * makes that comparison run only once. The forwarding methods put their data into URI query
 * parameters and call getType on a content resolver (mode 0) or an event provider (mode 1), ignore
 * the result and catch errors. The object's own mutable fields are shared by every caller.
 */
package app.ads2

import analytics.Analytics
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.WindowManager
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import adlog.AdManager
import adlog.DispatchTask
import com.google.android.material.appbar.AppBarLayout
import com.dorlavan.notepadpic.R
import com.dorlavan.uicore.FragmentViewBindingProperty
import kotlin.properties.ReadOnlyProperty
import com.vungle.warren.utility.NetworkUtils
import config.DispatcherConfig
import dispatch.EventDispatcher
import display.DisplayState
import event.AdEvent
import factory.Initializable
import logevent.LogEvent
import process.ProcessUtils
import provider.EventProviderHolder
import state.InitState
import symbols.Decision
import tracking.ActivityTracker
import tracking.AppContextHolder
import tracking.Singleton
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.security.MessageDigest
import java.util.ArrayDeque
import java.util.Locale

/**
 * Acts as the Initializable<Any> used elsewhere, and as a singleton its fields (prefsChecked,
 * initState, logging settings) hold the state shared by all helpers below.
 */
object PrefsHelper : Initializable<Any> {
    /**
     * None of the helpers below opens this store itself; each takes the SharedPreferences as a
     * parameter, so callers pass in this MODE_PRIVATE file.
     */
    fun getSharedPrefs(context: Context): SharedPreferences =
        context.getSharedPreferences("com.cleversolutions.ads.file", Context.MODE_PRIVATE)

    /**
     * With a null value this only reads: it returns the stored boolean if the key exists, or null
     * if it doesn't, and leaves the editor untouched. With a non-null value it stages putBoolean
     * on this editor and returns that value; nothing is saved until the caller applies or commits.
     */
    fun SharedPreferences.Editor.getOrPutBoolean(
        prefs: SharedPreferences,
        key: String,
        value: Boolean?
    ): Boolean? {
        if (value == null) {
            return when {
                // Return shared value
                prefs.contains(key) -> prefs.getBoolean(key, false)
                // No value assigned
                else -> return null
            }
        }
        // Update shared values
        putBoolean(key, value)
        return value
    }

    /**
     * Builds the suffix from the id's length and its lowercased last character, so "AbC" gives
     * "3c" and "ab1" gives "31"; an empty id gives an empty string.
     */
    fun buildKeySuffix(managerId: String): String {
        val lastChar = managerId.lastOrNull()?.lowercaseChar()
        return if (lastChar == null) ""
        else managerId.length.toString() + lastChar
    }

    /**
     * Latches on the first checkPrefsVersion call, before the package lookup, so every later call
     * returns true, even if that first call returned false or threw.
     */
    var prefsChecked = false

    /**
     * Returns true when the stored prefs_version equals the app's version code. Otherwise it
     * stages the current version on editor, plus removal of cached ad settings if a positive
     * version was stored, and returns false. The staged edits take effect only when the caller
     * applies the editor, as saveUsedFormats does.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun checkPrefsVersion(
        editor: SharedPreferences.Editor,
        context: Context,
        prefs: SharedPreferences
    ): Boolean {
        if (prefsChecked) {
            return true
        }
        prefsChecked = true
        val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // On API 28+ the high 32 bits of longVersionCode are added to versionCode, which holds the
        // low 32 bits; for longVersionCode 0x100000005 that gives 1 + 5 = 6. Older devices use
        // versionCode alone.
        val version = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                val versionH = pInfo.longVersionCode shr 32
                versionH.toInt() + pInfo.versionCode
            }
            else -> pInfo.versionCode
        }
        // -1 means the version was never stored; zero or negative stored values skip the removals
        // and are simply overwritten below.
        val prefsVersion: Int = prefs.getInt("prefs_version", -1)
        if (prefsVersion > 0) {
            if (prefsVersion == version) return true
            // Clear old settings for new version
            editor.remove("using_banner_size")
            editor.remove("using_ad_formats")
            editor.remove("pref_collect_analytics")
            editor.remove("pref_load_mode")
            editor.remove("pref_inter_interval")
            editor.remove("pref_banner_refresh")
            editor.remove("pref_allow_inter_for_rew")
        }
        // Reached both on first run and after a mismatch, so once applied, the next process finds
        // a matching version and keeps its settings.
        editor.putInt("prefs_version", version)
        return false
    }

    fun isExpired(
        prefs: SharedPreferences,
        key: String,
        versionHours: Long
    ): Boolean {
        // The stored value is a decimal string of epoch milliseconds; a missing, empty or
        // unparseable value counts as expired.
        val dataTime = prefs.getString(key, null)
        if (dataTime.isNullOrEmpty()) return true
        try {
            // The hour count becomes milliseconds added to the stored time: a stored value of
            // 1000000 with versionHours 2 gives 1000000 + 7200000 = 8200000, which is expired once
            // the clock passes it. With 0 hours, the entry expires as soon as the stored time lies
            // in the past.
            val targetTime = dataTime.toLong() + versionHours * 60L * 60L * 1000L
            if (targetTime < System.currentTimeMillis()) return true
        } catch (e: Throwable) {
            return true
        }
        return false
    }

    // 1: html, 2: css, 3: js, 4: images and anything else
    fun resourceType(url: String?): Int {
        if (TextUtils.isEmpty(url)) {
            return 4
        }
        return try {
            val path = Uri.parse(url).path
            when {
                path == null -> {
                    4
                }
                path.endsWith(".css") -> {
                    2
                }
                path.endsWith(".js") -> {
                    3
                }
                path.endsWith(".jpg") || path.endsWith(".gif") ||
                        path.endsWith(".png") || path.endsWith(".jpeg") ||
                        path.endsWith(".webp") || path.endsWith(".bmp") ||
                        path.endsWith(".ico") -> {
                    4
                }
                path.endsWith(".html") -> {
                    1
                }
                else -> {
                    4
                }
            }
        } catch (e: Throwable) {
            4
        }
    }

    /**
     * Streams the file through MD5 and returns 32 lowercase hex characters; a missing or
     * unreadable file, or any other failure, gives null instead of throwing.
     */
    fun md5File(file: File): String? {
        var input: FileInputStream? = null
        return try {
            val md = MessageDigest.getInstance("MD5") ?: return null
            input = FileInputStream(file)
            val buffer = ByteArray(8192)
            var len: Int
            // read returns -1 at end of file, which ends the loop; the also block keeps the count,
            // so update hashes only the bytes just read.
            while (input.read(buffer, 0, buffer.size).also { len = it } > 0) {
                md.update(buffer, 0, len)
            }
            md.digest().toHex()
        } catch (th: Throwable) {
            null
        } finally {
            // The stream is closed on every path, and an exception from close is ignored so it
            // cannot replace the result or the null.
            try {
                input?.close()
            } catch (e: Exception) {
            }
        }
    }

    var initState: InitState = InitState()

    /**
     * Setup runs once per InitState: the flag is set before any work, so if a step throws, later
     * calls still skip the unfinished setup.
     */
    fun init(context: Context) {
        val state = initState
        val appContext = context.applicationContext
        NetworkUtils.checkNotNull(appContext, "Application Context cannot be null")
        if (!state.activated) {
            state.activated = true
            val registry = Singleton.getInstance()
            val config = DispatcherConfig()
            // The no-argument Handler binds to the calling thread's Looper, so init must run on a
            // thread that has one, such as the main thread, or the constructor throws.
            val handler = Handler()
            registry.dispatcher = EventDispatcher(handler, appContext, config, registry)
            val tracker = ActivityTracker.instance
            // Lifecycle callbacks can be registered only through an Application, so for any other
            // application-context type the tracker is not attached.
            if (appContext is Application) {
                appContext.registerActivityLifecycleCallbacks(tracker)
            }
            DisplayState.density = appContext.resources.displayMetrics.density
            DisplayState.windowManager = appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
            AppContextHolder.instance.context = appContext.applicationContext
        }
    }

    /**
     * Null or empty input returns null instead of a hash. Otherwise it hashes the UTF-8 bytes of
     * the text and returns 32 lowercase hex characters.
     */
    fun md5String(url: String?): String? {
        return try {
            if (url.isNullOrEmpty()) return null
            val md = MessageDigest.getInstance("MD5")
            md.update(url.toByteArray())
            md.digest().toHex()
        } catch (th: Throwable) {
            null
        }
    }

    val HEX_DIGITS = charArrayOf(
        '0', '1', '2', '3', '4', '5', '6', '7',
        '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    )

    /**
     * Writes two characters per byte, high nibble first, into an array twice the byte count.
     * Masking with 0xFF first maps the signed byte into 0..255: byte -1 becomes 255, whose nibbles
     * 15 and 15 give "ff".
     */
    fun ByteArray.toHex(): String {
        val len = size
        val out = CharArray(len shl 1)
        var j = 0
        for (i in 0 until len) {
            val v = this[i].toInt() and 0xFF
            out[j++] = HEX_DIGITS[v shr 4]
            out[j++] = HEX_DIGITS[v and 0x0F]
        }
        return String(out)
    }

    /**
     * Generates a string for debug logging from vararg arguments list.
     *
     * @param args List of arguments
     * @return [String] with joined arguments
     */
    fun joinArgs(vararg args: Any?): String {
        // Every argument, the last included, is followed by one space, and a null argument becomes
        // " null "; so ("a", null) gives "a  null  ".
        if (args.isEmpty()) return ""
        val builder = StringBuilder()
        for (msg in args) {
            builder.append(msg?.toString() ?: " null ")
            builder.append(" ")
        }
        return builder.toString()
    }

    fun sendEvent(event: LogEvent) {
        // Nothing is sent until AdManager has a core init result with an executor and also a
        // context; before that, the event is dropped rather than held.
        val coreInitResult = AdManager.getInstance().coreInitResult
        if (coreInitResult != null
            && AdManager.getInstance().context != null
            && coreInitResult.getExecutor() != null) {
            // In single-process setups, and in the main process, the event goes straight to
            // AdManager.dispatch. A secondary process uses dispatchEvent instead: from the main
            // thread the event is wrapped in a DispatchTask and run on the executor, so the
            // provider call happens off the main thread; from any other thread it is sent directly
            // with the core mode.
            if (AdManager.getInstance().multiProcess) {
                val mainProcess = ProcessUtils.isMainProcess(AdManager.getInstance().context)
                NetworkUtils.debug("dispatchEvent mainProcess:$mainProcess")
                if (mainProcess) {
                    // main process
                    AdManager.getInstance().dispatch(event)
                } else {
                    NetworkUtils.debug("sub thread dispatch:" + isMainThread())
                    if (isMainThread()) {
                        coreInitResult.getExecutor()!!.execute(DispatchTask(this, event, coreInitResult))
                    } else {
                        dispatchEvent(event, coreInitResult.getMode())
                    }
                }
            } else {
                AdManager.getInstance().dispatch(event)
            }
        }
    }

    /**
     * Sends [event] to the ad log provider; [mode] 0 goes through the content resolver,
     * 1 through the event provider.
     */
    fun dispatchEvent(event: AdEvent?, mode: Int) {
        // The serialized event is encoded into the event parameter of an adLogDispatch URI.
        // getType's result is ignored, since the call itself delivers the event. A null event or a
        // missing resolver or provider sends nothing, other modes do nothing, and exceptions are
        // logged and swallowed.
        when (mode) {
            0 -> {
                try {
                    if (event == null) return
                    val resolver = NetworkUtils.getContentResolver()
                    if (resolver != null) {
                        val eventStr = NetworkUtils.encode(event.serialize())
                        resolver.getType(Uri.parse("${NetworkUtils.getUriPrefix()}adLogDispatch?event=$eventStr"))
                        NetworkUtils.debug("dispatch event getType end ")
                    }
                } catch (t: Throwable) {
                    NetworkUtils.error("dispatch event Throwable:" + t.toString())
                }
            }
            1 -> {
                try {
                    if (event == null) return
                    NetworkUtils.debug("dispatch event getResolver before")
                    val context = AdManager.getInstance().context
                    val eventProvider = EventProviderHolder.getProvider()
                    NetworkUtils.debug("dispatch event getResolver end")
                    if (eventProvider != null) {
                        val eventStr = NetworkUtils.encode(event.serialize())
                        val uri = Uri.parse("${EventProviderHolder.getUriPrefix()}adLogDispatch?event=$eventStr")
                        NetworkUtils.debug("dispatch event getType:")
                        eventProvider.getType(uri)
                        NetworkUtils.debug("dispatch event getType end ")
                    }
                } catch (t: Throwable) {
                    NetworkUtils.error("dispatch event Throwable:" + t.toString())
                }
            }
        }
    }

    val NO_DECISION = Decision("NO_DECISION")
    /**
     * UnsafeLazy compares against this object by identity, so no stored value is mistaken for the
     * unset marker unless that value is PrefsHelper itself.
     */
    val UNINITIALIZED: Any = PrefsHelper

    /**
     * Each URL is encoded and followed by a comma, the joined list is encoded again and sent as
     * track, together with did and replace. Mode 0 needs a non-empty did, while mode 1 sends
     * without one, and a null did then appears as the text null. Null or empty urls send nothing,
     * and exceptions are dropped silently.
     */
    fun trackAdUrls(
        mode: Int,
        did: String?,
        urls: List<String?>?,
        replace: Boolean
    ) {
        when (mode) {
            0 -> {
                try {
                    if (TextUtils.isEmpty(did)) return
                    if (null == urls || urls.isEmpty()) return
                    val builder = StringBuilder()
                    urls.forEach { url -> builder.append(NetworkUtils.encode(url)).append(",") }
                    // From here on, urls names the encoded string, shadowing the list parameter.
                    val urls = NetworkUtils.encode(builder.toString())
                    val extras =
                        "?did=" + did + "&track=" + urls + "&replace=" + replace.toString()
                    val resolver = NetworkUtils.getContentResolver()
                    if (resolver != null) {
                        resolver.getType(Uri.parse("${NetworkUtils.getUriPrefix()}trackAdUrl$extras"))
                        return
                    }
                } catch (t: Throwable) {
                }
            }
            1 -> {
                try {
                    if (null == urls || urls.isEmpty()) return
                    val builder = StringBuilder()
                    urls.forEach { url -> builder.append(NetworkUtils.encode(url)).append(",") }
                    val urls = NetworkUtils.encode(builder.toString())
                    val extras =
                        "?did=" + did + "&track=" + urls + "&replace=" + replace.toString()
                    val context = AdManager.getInstance().context
                    val eventProvider = EventProviderHolder.getProvider()
                    if (eventProvider != null) {
                        val uri = Uri.parse("${EventProviderHolder.getUriPrefix()}trackAdUrl$extras")
                        eventProvider.getType(uri)
                    }
                } catch (t: Throwable) {
                }
            }
        }
    }

    /**
     * Mode 0 sends only for a non-empty did. Mode 1 also sends for an empty or null did when the
     * core mode is not 0. It reads coreInitResult outside the try, so coreInitResult must be set
     * before a mode 1 call.
     */
    fun trackAdFailed(did: String?, mode: Int) {
        when (mode) {
            0 -> {
                if (!TextUtils.isEmpty(did)) {
                    try {
                        val resolver = NetworkUtils.getContentResolver()
                        resolver?.getType(Uri.parse("${NetworkUtils.getUriPrefix()}trackAdFailed?did=$did"))
                    } catch (t: Throwable) {
                    }
                }
            }
            1 -> {
                if (AdManager.getInstance().coreInitResult!!.getMode() != 0 || !TextUtils.isEmpty(did)) {
                    try {
                        val context = AdManager.getInstance().context
                        val eventProvider = EventProviderHolder.getProvider()
                        if (eventProvider != null) {
                            eventProvider.getType(Uri.parse("${EventProviderHolder.getUriPrefix()}trackAdFailed?did=$did"))
                        }
                    } catch (t: Throwable) {
                    }
                }
            }
        }
    }

    /**
     * Both branches need an AdManager context and send a parameterless adLogStart URI; a missing
     * resolver or provider is skipped, and exceptions are ignored.
     */
    fun logStart(mode: Int) {
        when (mode) {
            0 -> {
                NetworkUtils.debug("start()")
                if (AdManager.getInstance().context != null) {
                    try {
                        val resolver = NetworkUtils.getContentResolver()
                         resolver ?.getType(Uri.parse("${NetworkUtils.getUriPrefix()}adLogStart"))
                    } catch (t: Throwable) {
                    }
                }
            }
            1 -> {
                NetworkUtils.debug("EventProviderImpl#start")
                if (AdManager.getInstance().context != null) {
                    try {
                        val context = AdManager.getInstance().context
                        val eventProvider = EventProviderHolder.getProvider()
                        if (eventProvider != null) {
                            val uri = Uri.parse("${EventProviderHolder.getUriPrefix()}adLogStart")
                            NetworkUtils.debug("EventProviderImpl#gettype")
                            eventProvider.getType(uri)
                        }
                    } catch (t: Throwable) {
                    }
                }
            }
        }
    }

    /**
     * Mirrors logStart with an adLogStop URI, the same context requirement and the same silent
     * handling of failures.
     */
    fun logStop(mode: Int) {
        when (mode) {
            0 -> {
                if (AdManager.getInstance().context != null) {
                    try {
                        val resolver = NetworkUtils.getContentResolver()
                        resolver
                        ?.getType(Uri.parse(NetworkUtils.getUriPrefix() + "adLogStop"))
                    } catch (t: Throwable) {
                    }
                }
            }
            1 -> {
                if (AdManager.getInstance().context != null) {
                try {
                val context = AdManager.getInstance().context
                val eventProvider = EventProviderHolder.getProvider()
                if (eventProvider != null) {
                val uri = Uri.parse(
                    java.lang.String.valueOf(EventProviderHolder.getUriPrefix()) + "adLogStop"
                )
                eventProvider.getType(uri)
            }
            } catch (t: Throwable) {
            }
          }
         }
        }
    }

    /**
     * Master switch for every log helper below; while it is false, nothing prints, whatever
     * logLevel is.
     */
    var loggingEnabled: Boolean = false
    /**
     * Compared with android.util.Log priorities (DEBUG 3, INFO 4, ERROR 6). At the default INFO,
     * logDebug and logDebugError print nothing, while logVerbose, logInfo and the error helpers
     * do.
     */
    var logLevel = Log.INFO
    var logPrefix: String = ""

    /**
     * Compares thread identity with the main Looper's thread; sendEvent uses it to decide whether
     * to hand the event to the executor.
     */
    fun isMainThread() = (Thread.currentThread() === Looper.getMainLooper().thread)

    /**
     * Lowers the threshold to DEBUG, so every helper prints once logging is on, the debug ones
     * included.
     */
    fun enableLogging() {
        loggingEnabled = true
        logLevel = Log.DEBUG
    }

    /**
     * Outputs a verbose message if logging is enabled at info level or lower.
     *
     * @param tag  Used to identify the source of a log message.
     * @param args List of arguments (can be heterogeneous) to append to log message if allowed.
     */
    fun logVerbose(tag: String, vararg args: Any?) {
        if (!loggingEnabled) return
        if (logLevel <= Log.INFO) Log.v(tag(tag), joinArgs(*args))
    }

    /**
     * Outputs a message to info log if logging is enabled at this level.
     *
     * @param tag Used to identify the source of a log message.
     * @param msg Message to append to log message if allowed.
     */
    fun logInfo(tag: String, msg: String?) {
        if (!loggingEnabled) return
        // Null messages are dropped here and in logDebug and logError, whereas logDebugError and
        // logErrorWithThrowable pass msg on as given.
        if (msg == null) return
        if (logLevel <= Log.INFO) Log.i(tag(tag), msg)
    }

    /**
     * Outputs a message to debug log if logging is enabled at this level.
     *
     * @param msg Message to append to log message if allowed.
     */
    fun logDebug(msg: String?) {
        if (!loggingEnabled) return
        if (msg == null) return
        if (logLevel <= Log.DEBUG) Log.d(tag("CSJ_VIDEO_MEDIA"), msg)
    }

    /**
     * Outputs a message to debug log if logging is enabled at this level.
     *
     * @param msg Message to append to log message if allowed.
     */
    fun logDebugError(msg: String?, tr: Throwable?) {
        if (!loggingEnabled) return
        if (logLevel <= Log.DEBUG) Log.d(tag("CSJ_VIDEO_MEDIA"), msg, tr)
    }

    /**
     * Outputs a message to error log if logging is enabled at this level.
     *
     * @param tag Used to identify the source of a log message.
     * @param msg Message to append to log message if allowed.
     */
    fun logError(tag: String, msg: String?) {
        if (!loggingEnabled) return
        if (msg == null) return
        // Passes at the default INFO and at DEBUG, so error lines print whenever logging is on,
        // unless logLevel is set above ERROR.
        if (logLevel <= Log.ERROR) Log.e(tag(tag), msg)
    }

    /**
     * Outputs a message to error log if logging is enabled at this level.
     *
     * @param tag Used to identify the source of a log message.
     * @param msg Message to append to log message if allowed.
     */
    fun logErrorWithThrowable(tag: String, msg: String?, tr: Throwable?) {
        if (!loggingEnabled) return
        if (logLevel <= Log.ERROR) Log.e(tag(tag), msg, tr)
    }

    /**
     * With logPrefix "P" and tag "T", this gives "[P]-[T] ", with the trailing space joinArgs
     * always adds; with an empty prefix, the tag comes back unchanged.
     */
    fun tag(tag: String) =
        if (logPrefix.isEmpty()) tag else joinArgs("[$logPrefix]-[$tag]")

    /**
     * Copies the bytes behind fromUri into toUri through the content resolver, with the target
     * opened in "w" mode, and returns true once the output is flushed. Any failure, including a
     * null descriptor reaching !!, is reported through the Analytics reporter and returns false.
     */
    fun copyUri(context: Context, fromUri: Uri, toUri: Uri): Boolean {
        try {
            // 创建文件输入流，读取目标数据
            val target = context.contentResolver.openFileDescriptor(fromUri, "r")!!
            // Both streams are closed by use, also when a read or write fails.
            FileInputStream(target.fileDescriptor).use { reader ->

                // 创建文件输出流，输出到目标文件
                val to = context.contentResolver.openFileDescriptor(toUri, "w")!!
                FileOutputStream(to.fileDescriptor).use { writer ->

                    // 从输入流读取数据，写到输出流
                    val buf = ByteArray(32 * 1024)
                    // read returns -1 at end of stream; len <= 0 ends the loop, and only the len
                    // bytes just read are written.
                    while (true) {
                        val len = reader.read(buf);
                        if (len <= 0) break;
                        // 写到输出流
                        writer.write(buf, 0, len);
                    }
                    writer.flush();
                }
            }
            return true
        } catch (throwable: Throwable) {
            val app = context.applicationContext as Application
            val apiKey: String = app.getString(R.string.analytic_api_key)
            // lazy() builds a new Lazy on each failure, so reading value runs ReporterInitializer
            // every time before report is called.
            lazy(Analytics.ReporterInitializer).value.report(throwable)
            return false
        }
    }

    /**
     * Builds the user agent string for [sdkName].
     */
    fun buildUserAgent(sdkName: String): String {
        // Produces sdkName, a slash and the fixed version text, then the device and release in
        // parentheses. With manufacturer "maker" and model "X1", the result ends in "(Maker X1;
        // Android " followed by Build.VERSION.RELEASE and ")".
        val builder = StringBuilder()
        builder.append(sdkName)
        builder.append('/')
        builder.append("5.2.0")
        builder.append('.')
        builder.append("45002146")
        builder.append(" (")

        // Add device model
        var model = Build.MODEL
        // The test is case-sensitive, so a model "Maker X1" from manufacturer "maker" still gets
        // the prefix and becomes "maker Maker X1".
        if (!model.startsWith(Build.MANUFACTURER)) {
            model = Build.MANUFACTURER + " " + model
        }
        // Only the first character is title-cased, with Locale.US so the result doesn't depend on
        // the device locale.
        builder.append(model.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.US) else it.toString() })
        builder.append("; Android ")
        builder.append(Build.VERSION.RELEASE)
        builder.append(')')
        return builder.toString()
    }

    /**
     * Sets new layout params for toolbar with Scroll flags or removes them.
     *
     * @param setScroll `true` to set `flag_scroll` only to toolbar,
     * `false` to set SCROLL_FLAG_NO_SCROLL
     */
    fun FragmentActivity.setToolbarScrollFlags(
        setScroll: Boolean
    ) {
        // Requires a Toolbar with id toolbar in this activity whose layout params are
        // AppBarLayout.LayoutParams, or else the !! or the cast throws. The chosen flag replaces
        // all previous scroll flags.
        val toolbar = findViewById<Toolbar>(R.id.toolbar)!!
            val params = toolbar.layoutParams as AppBarLayout.LayoutParams
        val flags = if (setScroll) {
            AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
        } else {
            AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
        }
        params.scrollFlags = flags
    }

    /**
     * Wraps this fragment and init in a FragmentViewBindingProperty, for use with by on a binding
     * property.
     */
    fun <T : Any> Fragment.viewBindingByLazy(
        init: () -> T
    ): ReadOnlyProperty<Fragment, T> = FragmentViewBindingProperty<Fragment, T>(this, init)

    /**
     * Merges formats into the bitmask stored under using_ad_formats and returns the merged mask.
     * Stored 0b0101 with formats 0b0011 saves and returns 0b0111, while stored 0b0111 with formats
     * 0b0001 returns 0b0111 without writing. After a version change, the stored mask is ignored,
     * so the result is formats alone.
     */
    fun saveUsedFormats(
        prefs: SharedPreferences,
        context: Context,
        formats: Int
    ): Int {
        return try {
            val editor = prefs.edit()
            val valid = checkPrefsVersion(editor, context, prefs)
            var formatsPrefs = 0
            if (valid) {
                formatsPrefs = prefs.getInt("using_ad_formats", 0)
                // True when every bit of formats is already stored. Returning without apply loses
                // nothing, because checkPrefsVersion stages edits only when it returns false.
                if (formatsPrefs == formatsPrefs or formats) {
                    return formatsPrefs
                }
            }
            val newFormats = formatsPrefs or formats
            editor.putInt("using_ad_formats", newFormats)
            // Commits the staged version edits and the new mask together.
            editor.apply()
            newFormats
        } catch (e: Throwable) {
            Log.e("CAS", "Catch Save used formats:" + e.javaClass.name, e)
            // On failure, the caller gets back the formats it passed in.
            formats // fail save
        }
    }

    /**
     * Each call returns a new, empty ArrayDeque.
     */
    override fun construct(): Any = ArrayDeque<Any?>()
}
