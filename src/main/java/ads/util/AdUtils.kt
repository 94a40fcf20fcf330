/*
 * Answers the ad mediation's privacy queries from stored consent fields and sends analytics events
 * to a Firebase logger that is looked up lazily. It also converts targeting, load errors and
 * impressions for Yandex ad requests, merges JSON trees, builds note widgets for the home screen,
 * resolves the app theme from preferences, and wraps a set of coroutine and small general helpers.
 * The consent fields are read on every privacy query, so values written to them take effect on the
 * next query. The Firebase lookup happens on the first logAnalyticsEvent call that finds an
 * application context, and later calls reuse its result. Widget updates flow from updateWidget
 * through NoteLoader and buildWidgetViews to AppWidgetManager, and all theme helpers resolve
 * through getThemeResId.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ads.util

import android.app.Activity
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import app.notes.data.Note
import app.notes.data.NoteLoader
import com.cleversolutions.ads.android.CAS
import com.dorlavan.notepadpic.R
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import java.io.Closeable
import java.io.File
import java.security.MessageDigest
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import shared.Common
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.CoroutineExceptionHandler
import com.cleversolutions.ads.mediation.MediationAdBase
import com.cleversolutions.internal.CoreSdk
import com.cleversolutions.internal.mediation.MediationRegistry
import com.cleversolutions.internal.mediation.MediationSettings

/**
 * The single object serves both as the mediation PrivacySettings implementation and as a Gson
 * ObjectConstructor that produces lists.
 */
object AdUtils : com.cleversolutions.ads.mediation.PrivacySettings, com.google.gson.internal.ObjectConstructor<Any> {

    /**
     * Symbol markers are compared by reference, so the label passed in only shows up in their
     * string form.
     */
    @JvmField
    internal val nullSymbol = kotlinx.coroutines.internal.Symbol("NULL")

    @JvmField
    internal val removedTaskSymbol = kotlinx.coroutines.internal.Symbol("REMOVED_TASK")

    @JvmField
    internal val closedEmptySymbol = kotlinx.coroutines.internal.Symbol("CLOSED_EMPTY")

    /**
     * Indexed by a nibble value from 0 to 15 in toHex, so the digits must stay in ascending order
     * and lowercase output depends on these characters.
     */
    @JvmField
    val HEX_DIGITS = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

    /**
     * Stays true until logAnalyticsEvent runs with a context, then turns false so the Firebase
     * lookup is not repeated, even when it failed.
     */
    @JvmField
    var analyticsEnabled = true

    /**
     * Stays null while Firebase is absent or not yet looked up, and events are dropped in that
     * state.
     */
    @JvmField
    var firebaseAnalytics: com.cleversolutions.internal.FirebaseAnalyticsLogger? = null

    /**
     * -1 means unset, 1 answers consent true and 2 answers false in hasUserConsent; 0 only counts
     * together with consentState 1, which turns it into false.
     */
    @JvmField
    var gdprConsent: Int = -1

    /**
     * 1 marks the user as age restricted and 2 as not; the value 1 also turns a GDPR or CCPA value
     * of 0 into the restrictive answer.
     */
    @JvmField
    var consentState = 0

    /**
     * -1 means unset; 1 answers do-not-sell true and 2 answers false in isDoNotSell.
     */
    @JvmField
    var ccpaConsent: Int = -1

    /**
     * The value "none" makes both stored GDPR and CCPA states be ignored, so queries return null
     * unless a per-network flag exists.
     */
    @JvmField
    var consentRegion: String? = null

    /**
     * A bitmask tested by isFlagSet; the default 4 leaves bit 16, which gates logShowSkipped,
     * cleared.
     */
    @JvmField
    var adFlags = 4

    @JvmField
    var coppa = 0

    /** Which of the two AppLovin SDK keys the adapter uses (2: the second). */
    @JvmField
    var sdkKeyMode = 0

    /**
     * Returns a new empty ArrayList on each call, so objects built by Gson never share a list.
     */
    override fun construct(): Any {
        return ArrayList<Any?>()
    }

    // The per-network flag wins; otherwise the stored GDPR state is used, unless the region is "none"
    override fun hasUserConsent(source: String): Boolean? {
        // The config key is the network abbreviation plus "_gdpr". Traced without such a flag:
        // gdprConsent 0 with consentState 1 gives state 2 and false, gdprConsent 1 gives true, and
        // gdprConsent -1 stays 0 and gives null.
        return parseBooleanFlag(MediationSettings.NetworkNames.getNetworkAbbreviation(source) + "_gdpr") ?: run {
            var state = 0
            if (consentRegion != "none") {
                if (gdprConsent == 0 && consentState == 1) {
                    state = 2
                } else if (gdprConsent != -1) {
                    state = gdprConsent
                }
            }

            when (state) {
                1 -> true
                2 -> false
                else -> null
            }
        }
    }

    /**
     * The source name is not read, so every network gets the same answer; any consentState other
     * than 1 or 2 gives null.
     */
    override fun isAgeRestrictedUser(sourceName: String): Boolean? {
        return when (consentState) {
            1 -> true
            2 -> false
            else -> null
        }
    }

    // The per-network flag wins; otherwise the stored CCPA state is used, unless the region is "none"
    override fun isDoNotSell(source: String): Boolean? {
        // The key ends in "_ccpa". Unlike hasUserConsent, a value of 0 with consentState 1 maps to
        // state 1, which returns true (do not sell).
        return parseBooleanFlag(MediationSettings.NetworkNames.getNetworkAbbreviation(source) + "_ccpa") ?: run {
            var state = 0
            if (consentRegion != "none") {
                if (ccpaConsent == 0 && consentState == 1) {
                    state = 1
                } else if (ccpaConsent != -1) {
                    state = ccpaConsent
                }
            }
            when (state) {
                1 -> true
                2 -> false
                else -> null
            }
        }
    }

    @JvmStatic
    fun parseBooleanFlag(key: String): Boolean? {
        val value = MediationRegistry.getConfig(key)
        return if (value != null) (value == "1" || java.lang.Boolean.parseBoolean(value)) else null
    }

    /**
     * The Class.forName probe sends a missing Firebase dependency into the silent
     * NoClassDefFoundError or ClassNotFoundException branches, and other errors are logged. The
     * flag is cleared before the attempt, so a failure is final, but with no context the flag
     * stays true and a later call retries.
     */
    @JvmStatic
    fun logAnalyticsEvent(params: Bundle?, event: String?) {
        if (analyticsEnabled) {
            val context = CoreSdk.application
            if (context == null) {
                Log.w("CAS", "Analytics handler have not context")
            } else {
                analyticsEnabled = false
                var analytics: com.cleversolutions.internal.FirebaseAnalyticsLogger? = null
                try {
                    Class.forName("com.google.firebase.analytics.FirebaseAnalytics")
                    analytics = com.cleversolutions.internal.FirebaseAnalyticsLogger(context)
                } catch (e2: NoClassDefFoundError) {
                } catch (e2: ClassNotFoundException) {
                } catch (e: Throwable) {
                    Log.e("CAS", "Catch Initialize Firebase Analytics error:" + e.javaClass.name, e)
                }
                firebaseAnalytics = analytics
            }
        }
        firebaseAnalytics?.let {
            try {
                it.logEvent(params, event)
            } catch (e2: ClassNotFoundException) {
            } catch (e: Throwable) {
                Log.e("CAS", "Catch Analytics:" + e.javaClass.name, e)
            }
        }
    }

    /**
     * Only sends a CAS_Fail event when bit 16 is set in adFlags, which the default value 4 does
     * not do.
     */
    @JvmStatic
    fun logShowSkipped(ad: String, error: String) {
        if (isFlagSet(16)) {
            val bundle = Bundle()
            bundle.putString("ad", ad)
            bundle.putString("action", "ShowSkipped")
            bundle.putString("msg", error)
            logAnalyticsEvent(bundle, "CAS_Fail")
        }
    }

    /**
     * All bits of flag must be present: with adFlags 20, the flags 4, 16 and 20 pass and 24 fails.
     */
    @JvmStatic
    fun isFlagSet(flag: Int): Boolean {
        return (adFlags and flag) == flag
    }

    /**
     * Targeting comes from the global CAS options. An age of 0 or less is skipped, and any gender
     * other than 1 or 2 sets no gender.
     */
    @JvmStatic
    fun MediationAdBase.toAdRequest(): AdRequest {
        val requestBuilder = AdRequest.Builder()
        val cas = CAS.targetingOptions

        if (cas.age > 0) {
            requestBuilder.setAge(cas.age.toString())
        }
        if (cas.gender == 1) {
            requestBuilder.setGender("male")
        } else if (cas.gender == 2) {
            requestBuilder.setGender("female")
        }
        cas.location?.let { location ->
            requestBuilder.setLocation(location)
        }
        return requestBuilder.build()
    }

    /**
     * Writes two lowercase characters per byte, high nibble first. The masks undo sign extension:
     * byte -1 becomes int -1, (0xF0 and -1) ushr 4 gives 15 and 0x0F and -1 gives 15, so the
     * output is "ff"; byte 10 gives "0a".
     */
    @JvmStatic
    fun toHex(input: ByteArray?): String {
        if (input == null) {
            throw NullPointerException("bytes is null")
        }
        val length = input.size
        if (length > input.size) {
            throw IndexOutOfBoundsException()
        }
        // The output needs exactly two characters per input byte, so the length is doubled.
        val result = CharArray(length shl 1)
        var resultIndex = 0
        for (i in 0 until length) {
            val digit = input[i].toInt()
            result[resultIndex++] = HEX_DIGITS[(0xF0 and digit) ushr 4]
            result[resultIndex++] = HEX_DIGITS[0x0F and digit]
        }
        return String(result)
    }

    /**
     * Мержинг массивов
     */
    @JvmStatic
    fun mergeArrays(source: JSONArray?, patch: JSONArray): JSONArray? {
        // An empty patch returns the source itself, not a copy. An empty or null source returns
        // the patch.
        if (patch.length() <= 0) return source
        if (source == null || source.length() <= 0) return patch
        // A new array is built index by index. Example: source [1,{a:1}] and patch [2,{b:2},3]
        // give [2,{a:1,b:2},3].
        val result = JSONArray()
        try {
            // Merge the items first (and supplement with the patch's remaining, if any)
            for (i in 0 until source.length()) {
                val sv = source.opt(i)
                val pv = patch.opt(i)
                when {
                    // opt returns null past the end of a shorter patch, so the source item is
                    // kept; an explicit JSON null in the patch is not Kotlin null and replaces the
                    // item.
                    pv == null -> result.put(i, sv)
                    sv is JSONObject && pv is JSONObject -> result.put(
                        i,
                        mergeObjects(sv, pv)
                    ) // if both are objects - merge recursively
                    sv is JSONArray && pv is JSONArray -> result.put(
                        i,
                        mergeArrays(sv, pv)
                    ) // if both are arrays - merge recursively
                    else -> result.put(i, pv)
                }
            }
            // Patch items beyond the source length are appended unchanged.
            for (i in source.length() until patch.length()) result.put(i, patch.opt(i))
        } catch (e: JSONException) {}
        return result
    }

    /**
     * Мержинг объектов
     */
    @JvmStatic
    fun mergeObjects(source: JSONObject?, patch: JSONObject?): JSONObject? {
        // The result is only used when both inputs are present. Example: source {a:1,b:{x:1}} and
        // patch {b:{y:2},c:3} give {a:1,b:{x:1,y:2},c:3}.
        val result = JSONObject()
        // With a null or empty patch, the source is returned as is rather than copied. A null
        // source returns the patch.
        if (patch == null || patch.length() <= 0) return source
        if (source == null) return patch
        try {
            // Merge the items first (and supplement with remaining, if any)
            val iterator = source.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                val sv = source.opt(key)
                val pv = patch.opt(key)
                when {
                    // Keys absent from the patch keep their source value. A patch value that
                    // differs in type from the source value, such as an object against a number,
                    // replaces it.
                    pv == null -> result.put(key, sv)
                    sv is JSONObject && pv is JSONObject -> result.put(key, mergeObjects(sv, pv))
                    sv is JSONArray && pv is JSONArray -> result.put(key, mergeArrays(sv, pv))
                    else -> result.put(key, pv)
                }
            }
            val pi = patch.keys()
            // Add the remaining items (not present in the source) to the result
            while (pi.hasNext()) {
                val key = pi.next()
                // Patch-only keys are copied without merging, because there is no source value to
                // merge them with.
                if (!source.has(key)) result.put(key, patch.opt(key))
            }
        } catch (ignore: JSONException) {}
        return result
    }

    @JvmStatic
    fun MediationAdBase.reportLoadError(error: AdRequestError) {
        // Yandex error codes 2, 3 and 4 map to mediation codes 6, 2 and 3, with fixed messages for
        // 3 and 4. The float argument is passed on exactly as written, and any other code maps to
        // 0 with the network's own description.
        when (error.code) {
            2 -> onAdFailedToLoad(6, error.description, 360f)
            3 -> onAdFailedToLoad(2, "No connection", 10f)
            4 -> onAdFailedToLoad(3, "No Fill", -1f)
            else -> onAdFailedToLoad(0, error.description, -1f)
        }
    }

    @JvmStatic
    fun MediationAdBase.reportImpression(data: ImpressionData?) {
        // A null impression reports nothing; otherwise the raw data string is forwarded as is.
        if (data == null) {
            return
        }
        onImpressionData(data.rawData)
    }

    @JvmStatic
    fun logOmidError(message: String?, e: JSONException?) {
        if (f.a_2.a) {
            TextUtils.isEmpty(message)
        }
        // The message and exception are logged at error level under the tag "OMIDLIB".
        Log.e("OMIDLIB", message, e)
    }

    @JvmStatic
    fun updateWidget(context: Context, appWidgetManager: AppWidgetManager,
                     appWidgetId: Int, noteId: Long) {
        val loader = NoteLoader()
        // The id is placed directly into the selection, so noteId 42 gives "_id = 42". If no row
        // matches, firstOrNull yields null and the widget shows its deleted state.
        loader.load(context, "_id = $noteId", null)
        val note = loader.firstOrNull()
        appWidgetManager.updateAppWidget(appWidgetId, buildWidgetViews(context, appWidgetId, note))
    }

    @JvmStatic
    fun buildWidgetViews(context: Context, appWidgetId: Int, note: Note?): RemoteViews {
        // With a null note, the title falls back to the "deleted" string, the content is null and
        // the tint is -1, which is opaque white as ARGB.
        val view = RemoteViews(context.packageName, R.layout.widget)
        val isChecklist = note?.isPinned ?: false
        val content = note?.let { it.content.take(500) }
        val title = note?.title ?: context.getString(com.dorlavan.core.R.string.deleted)
        val color = note?.color ?: -0x1

        if (note != null) {
            val intent = Intent().setClassName(context, "com.dorlavan.notepadpic.ui.edit.EditActivity")
            intent.putExtra("EditActivity.note.id", note.id)
            // Using the widget id as the request code gives each widget its own PendingIntent, and
            // FLAG_UPDATE_CURRENT refreshes the note id extra in an existing one. API 31 and later
            // require an explicit mutability flag.
            val pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    PendingIntent.FLAG_IMMUTABLE else 0)
            view.setOnClickPendingIntent(android.R.id.background, pendingIntent)
        } else {
            // On click intent: do nothing (empty pending intent)
            view.setOnClickPendingIntent(android.R.id.background,
                PendingIntent.getActivity(context, 0, Intent(),
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                        PendingIntent.FLAG_IMMUTABLE else 0))
        }
        // When the indicator is shown, the content text is set to empty rather than the note text.
        view.setViewVisibility(R.id.checklistIndicatorIconView,
            if (isChecklist) View.VISIBLE else View.GONE)

        // Set content
        view.setTextViewText(R.id.contentTextView, if (isChecklist) "" else content)

        // Set title
        if (title.isEmpty()) {
            // The margin view is hidden along with the title, so an empty title leaves no gap.
            view.setViewVisibility(R.id.titleTextView, View.GONE)
            view.setViewVisibility(R.id.titleTextViewMargin, View.GONE)
        } else {
            view.setViewVisibility(R.id.titleTextView, View.VISIBLE)
            view.setViewVisibility(R.id.titleTextViewMargin, View.VISIBLE)
            view.setTextViewText(R.id.titleTextView, title)
        }

        // Below API 31 the background is a tinted, semi-transparent image
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S) {
            view.setImageViewResource(R.id.widgetBackgroundImageView, R.drawable.widget)
            // The note color tints the background image, and an alpha of 217 out of 255 leaves it
            // about 85 percent opaque.
            view.setInt(R.id.widgetBackgroundImageView, "setColorFilter", color)
            view.setInt(R.id.widgetBackgroundImageView, "setAlpha", 217)
        }
        return view
    }


    /** Вызываем Handler c таймером. */
    @JvmStatic
    fun postToMainThread(runnable: Runnable) {
        // Posting with zero delay still queues the runnable. Even on the main thread it runs after
        // the current message instead of inline.
        Handler(Looper.getMainLooper()).postDelayed(runnable, 0L)
    }

    @JvmStatic
    fun applyNightMode(ctx: Context) {
        // From API 29 on, the mode is left untouched. Below that, the "pref_theme_night"
        // preference forces dark or light, and a missing preference means light.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return // Don't apply if the API Level supports native darkmode
        val pref = PreferenceManager.getDefaultSharedPreferences(ctx)
        val darkModeEnabled = pref.getBoolean("pref_theme_night", false)
        if (darkModeEnabled) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
    }

    @JvmStatic
    fun applyActivityTheme(activity: Activity) = with(activity) {
        // setTheme only affects views inflated afterwards, so this has to run before the activity
        // sets its content view.
        val theme = getThemeResId(this)
        if (theme != -1) {
            setTheme(theme)
        }
    }

    @JvmStatic
    fun getSecondaryColor(context: Context): Int = with(context) {
        val themeResId = getThemeResId(this)
        // Reads colorSecondary from the resolved theme style and gives 0 if the attribute is
        // missing. The TypedArray is recycled before returning.
        val array =
            theme.obtainStyledAttributes(themeResId, intArrayOf(R.attr.colorSecondary))
        val accent = array.getColor(0, 0)
        array.recycle()
        accent
    }

    @JvmStatic
    fun getThemeResId(context: Context): Int = with(context) {
        val pref = PreferenceManager.getDefaultSharedPreferences(this)
        // The preference holds a resource entry name, which is matched against the names of the
        // first seven ids in Common.themeResIds.
        val activityTheme = pref.getString("pref_theme_name", "")!!
        // Check if the selected theme is a valid one. If not, use the default theme provided
        // by the manifest instead.
        val themes = Common.themeResIds
        var themeResId = -1
        // Exactly seven entries are read, so Common.themeResIds must hold at least seven ids.
        for (i in 0 until 7) {
            val resId = themes[i]
            val name = resources.getResourceEntryName(resId)
            if (name == activityTheme) {
                themeResId = resId
                break
            }
        }
        // Not found in theme resources
        if (themeResId == -1) {
            // A missing or unknown name falls back to the application theme declared in the
            // manifest.
            themeResId = packageManager.getPackageInfo(packageName, 0).applicationInfo!!.theme
        }

        themeResId
    }

    @JvmStatic
    inline fun StringBuilder.appendWithTransform(value: Any?, noinline transform: ((Any?) -> CharSequence)?) {
        // A transform takes priority. Without one, a null value goes through the CharSequence
        // overload and appends "null", and a Char is appended as a character, not as its code.
        if (transform != null) {
            append(transform.invoke(value))
        } else if (value == null || value is CharSequence) {
            append(value as CharSequence?)
        } else if (value is Char) {
            append(value)
        } else {
            append(value.toString())
        }
    }

    /**
     * Создает папку при необходимости и возвращает обьект [File] с расширением ".temp".
     * Удаляет файл если он не распознан как папка.
     * @param dirPath Путь к папке
     * @param fileName Имя файла
     */
    @JvmStatic
    fun getTempFile(dirPath: String, fileName: String?): File {
        // A regular file at dirPath is deleted so the directory can be created in its place. The
        // mkdirs result is not checked, and a null fileName produces "null.temp". The returned
        // file itself is not created.
        val fileDir = File(dirPath)
        if (fileDir.isFile) {
            fileDir.delete()
        }
        if (!fileDir.exists()) {
            fileDir.mkdirs()
        }
        return File(fileDir, "$fileName.temp")
    }

    /***
     * Создает папку при необходимости и возвращает обьект [File].
     * Удаляет файл если он не распознан как папка.
     * @param dirPath Путь к папке
     * @param fileName Имя файла
     */
    @JvmStatic
    fun getOrCreateFile(dirPath: String, fileName: String): File {
        // Only the directory is created. The returned File is not created on disk, and callers
        // must create or open it themselves.
        val fileDir = File(dirPath)
        if (fileDir.isFile) {
            fileDir.delete()
        }
        if (!fileDir.exists()) {
            fileDir.mkdirs()
        }
        return File(fileDir, fileName)
    }

    /**
     * Выдает ошибку исключения, если значение false.
     */
    @JvmStatic
    fun checkArgument(expression: Boolean) {
        // The thrown exception carries no message.
        if (!expression) {
            throw IllegalArgumentException()
        }
    }

    /**
     * Закрывает [Closeable]; ошибка закрытия добавляется к [cause] как подавленная.
     */
    @JvmStatic
    fun Closeable?.closeFinally(cause: Throwable?) = when {
        // A null receiver does nothing. Without a cause, close errors propagate. With a cause,
        // they are attached to it and not thrown, so the caller still has to rethrow the cause.
        this == null -> {}
        cause == null -> close()
        else ->
            try {
                close()
            } catch (closeException: Throwable) {
                addSuppressedException(cause, closeException)
            }
    }

    /**
     * Запускает блок без диспетчеризации и возвращает результат
     * или COROUTINE_SUSPENDED, если корутина приостановлена.
     */
    @JvmStatic
    internal fun runUndispatched(scope: kotlinx.coroutines.internal.ScopeCoroutine<Any?>, receiver: kotlinx.coroutines.internal.ScopeCoroutine<Any?>, block: (Any?, Any?) -> Any?): Any? {
        // A throw from the block is wrapped and passed to scope.makeCompletingOnce like a normal
        // result, so the scope sees it before it is rethrown.
        val result: Any? = try {
            // The block runs at once on the calling thread. Its value, or its wrapped failure, is
            // passed to makeCompletingOnce.
            block.invoke(receiver, scope) // undispatched start, but dispatched resume
        } catch (e: Throwable) {
            kotlinx.coroutines.CompletedExceptionally(e, false)
        }
        if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        val state = scope.makeCompletingOnce(result)
        // The waiting marker means the scope still has active children, so the caller is told the
        // coroutine suspended instead of being given a value.
        if (state === Common.waitingMarker) return COROUTINE_SUSPENDED
        if (state is kotlinx.coroutines.CompletedExceptionally) throw state.cause
        return Common.unboxState(state)
    }

    /**
     * Уступает поток другим корутинам того же диспетчера.
     */
    @JvmStatic
    suspend fun yieldCoroutine() = kotlinx.coroutines.yield()

    /**
     * Ленивое значение без синхронизации.
     */
    @JvmStatic
    fun <T> lazyWithMode(initializer: () -> T): Lazy<T> {
        val mode = LazyThreadSafetyMode.NONE
        // The mode is fixed to NONE, so only the UnsafeLazy branch ever runs.
        return when (mode) {
            LazyThreadSafetyMode.SYNCHRONIZED -> lazy(mode, initializer)
            LazyThreadSafetyMode.PUBLICATION -> lazy(mode, initializer)
            LazyThreadSafetyMode.NONE -> app.ads2.UnsafeLazy(initializer)
        }
    }

    /**
     * Ленивое значение с синхронизацией.
     */
    @JvmStatic
    fun <T> lazySynchronized(initializer: () -> T): Lazy<T> = lazy(initializer)

    /**
     * Может ли метод запроса иметь тело.
     */
    @JvmStatic
    fun requiresBody(method: String): Boolean = method != "GET" && method != "HEAD"

    /**
     * Должен ли метод запроса иметь тело.
     */
    @JvmStatic
    fun mustHaveBody(method: String): Boolean =
        method == "POST" || method == "PATCH" || method == "PUT" || method == "DELETE" || method == "MOVE"

    /**
     * Добавляет элемент к одиночному значению или к списку.
     */
    @JvmStatic
    fun appendValue(list: Any?, value: Any?): Any? {
        // Grows a value into a list. null plus a gives a; a plus b gives [a,b]; [a,b] plus c adds
        // c to that same list and returns it. A single value that is itself an ArrayList gets
        // appended to instead of wrapped.
        return when (list) {
            null -> value
            is ArrayList<*> -> {
                @Suppress("UNCHECKED_CAST")
                (list as ArrayList<Any?>).add(value)
                list
            }
            else -> {
                val arrayList = ArrayList<Any?>(4)
                arrayList.add(list)
                arrayList.add(value)
                arrayList
            }
        }
    }

    @JvmStatic
    fun objectsEqual(first: Any?, second: Any?): Boolean {
        // Two nulls are equal by identity, and equals is only called when first is not null.
        return first === second || first != null && first == second
    }

    /**
     * Добавление исключения
     */
    @JvmStatic
    fun addSuppressedException(cause: Throwable, exception: Throwable) {
        // Throwable.addSuppressed rejects the throwable itself, so the same object is never added.
        if (cause !== exception) {
            cause.addSuppressed(exception)
        }
    }

    /**
     * Создает корутину из блока без перехвата диспетчером.
     */
    @JvmStatic
    fun ((Any?, Any?) -> Any?).createCoroutine(
        receiver: Any?,
        completion: Continuation<Any?>
    ): Continuation<Unit> {
        // The returned continuation has not started yet. Because it is not intercepted, resuming
        // it runs the block on the resuming thread.
        @Suppress("UNCHECKED_CAST")
        return (this as suspend Any?.() -> Any?).createCoroutineUnintercepted(receiver, completion)
    }

    @JvmStatic
    internal fun getCancellableContinuation(delegate: Continuation<Any?>): kotlinx.coroutines.CancellableContinuationImpl<Any?> {
        // A continuation that is not dispatched gets a new instance with mode 1. A dispatched one
        // reuses its claimed continuation only if that state resets; otherwise it gets a new
        // instance with mode 2.
        val dispatched = delegate as? kotlinx.coroutines.internal.DispatchedContinuation<Any?>
            ?: return kotlinx.coroutines.CancellableContinuationImpl(delegate, 1)

        var cancellable = dispatched.claimReusableCancellableContinuation()
        if (cancellable == null || !cancellable.resetStateReusable()) {
            cancellable = null
        }
        return cancellable ?: kotlinx.coroutines.CancellableContinuationImpl(delegate, 2)
    }

    @JvmStatic
    fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
        var error = exception
        try {
            // A handler in the context takes the exception. If that handler throws something else,
            // the new error is wrapped with the original attached as suppressed and sent to global
            // uncaught handling, which also applies when there is no handler.
            val handler = context[CoroutineExceptionHandler]
            if (handler != null) {
                handler.handleException(context, error)
                return
            }
        } catch (t: Throwable) {
            if (error !== t) {
                val wrapped = RuntimeException("Exception while trying to handle coroutine exception", t)
                addSuppressedException(wrapped, error)
                error = wrapped
            }
            kotlinx.coroutines.internal.handleUncaughtCoroutineException(context, error)
            return
        }
        kotlinx.coroutines.internal.handleUncaughtCoroutineException(context, error)
    }

    /**
     * An interceptor in the continuation's context, usually a dispatcher, wraps it so that resumes
     * go through that interceptor.
     */
    @JvmStatic
    fun interceptedContinuation(continuation: Continuation<Any?>): Continuation<Any?> {
        // Continuations without an interceptor are returned unchanged.
        return continuation.intercepted()
    }

    /**
     * MD5 строки в шестнадцатеричном виде, либо null для пустой строки или при ошибке.
     */
    @JvmStatic
    fun md5Hex(text: String?): String? {
        try {
            // Null input also returns null. The text is hashed as UTF-8, and a 16-byte MD5 digest
            // always becomes 32 lowercase hex characters.
            if (text != null && text.length != 0) {
                val digest = MessageDigest.getInstance("MD5")
                digest.update(text.toByteArray(Charsets.UTF_8))
                return toHex(digest.digest())
            }
        } catch (e: Exception) {}
        return null
    }
}
