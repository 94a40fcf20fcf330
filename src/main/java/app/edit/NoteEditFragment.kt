/*
 * Base fragment for a note editor screen. onCreate resolves mNote from the activity's intent
 * extras, and onCreateView may replace it from saved state. After that, the options menu (color,
 * font, lock, speech, share, home, delete) and saveNote read and change mNote; saveNote writes it
 * to the note table and refreshes home-screen widgets. Subclasses supply the layout, the saved
 * check, text entry, font changes and the share intent.
 */
package app.edit

import analytics.AnalyticsTracker
import analytics.ErrorReporter
import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.ContentValues
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcel
import android.speech.RecognizerIntent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.LayoutRes
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.preference.PreferenceManager
import app.color.ColorPickerDialog
import app.notes.data.Note
import app.notes.data.NoteLoader
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dorlavan.notepadpic.R
import com.dorlavan.notepadpic.security.LockActivity
import com.dorlavan.notepadpic.ui.edit.EditActivity
import com.dorlavan.notepadpic.ui.edit.TextFontView
import com.dorlavan.notepadpic.widget.WidgetProvider
import java.util.Calendar
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import notes.storage.NotesDatabase
import reporting.CrashReporting
import tracking.DefaultAnalyticsTracker
import ui.MessageHelper
import widget.updateWidgetById

abstract class NoteEditFragment(@LayoutRes layoutId: Int) : Fragment(layoutId),
    TextFontView.OnSizeListener,
    TextFontView.OnTypeFaceListener,
    MenuProvider {

    /**
     * Built on first access to value, which needs the fragment attached, since requireActivity
     * throws otherwise.
     */
    val analytics: Lazy<AnalyticsTracker> =
        lazy {
            val app = requireActivity().application
            app.getString(R.string.analytic_api_key)
            val tracker = DefaultAnalyticsTracker()
            lazy(CrashReporting.Factory)
            tracker
        }

    /**
     * Same attach rule; it yields the reporter made by CrashReporting.Factory.
     */
    val crashlytics: Lazy<ErrorReporter> = lazy {
        val app = requireActivity().application
        app.getString(R.string.analytic_api_key)
        lazy(CrashReporting.Factory).value
    }

    /**
     * Cleared by the delete action and set again by the lock toggle.
     */
    var saveOnExit = true
    lateinit var mNote: Note
    val note: Note get() = mNote
    /**
     * True when the activity got extras that carry neither a note nor a note id, such as text
     * shared from another app. It makes saveNote show a success message.
     */
    var isNewNote = false
    /**
     * Null until onCreateMenu runs, which is why setLocked updates it with a safe call.
     */
    var lockMenuItem: MenuItem? = null

    val speechLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        // Only the first match is used, capitalised when longer than two characters ("ok" stays).
        if (result.resultCode == Activity.RESULT_OK) {
            // A missing or empty result list gives an empty string, which is still passed to
            // onTextEntered.
            var text = result.data!!.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull() ?: ""
            if (text.length > 2) text = text.substring(0, 1).uppercase(Locale.ROOT) + text.substring(1)
            onTextEntered(text)
        }
    }

    /**
     * Launched by the lock action when no security code is set yet.
     */
    val lockLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        androidx.activity.result.LockResultCallback(this, 10)
    )

    abstract fun isSaved(): Boolean

    abstract fun onViewBound(view: View)

    abstract fun onNoteReady()

    abstract fun onSizeChanged(size: Int?)

    abstract fun onTypefaceChanged(typeface: Typeface?)

    abstract fun onTextEntered(text: String)

    abstract fun createShareIntent(): Intent

    /**
     * Must run while attached, since requireContext throws otherwise. A note with id -1 is
     * inserted as a new row; any other id is written through NotesDatabase.updateNotes with a
     * one-note NoteLoader. Either way, the widget refresh follows.
     */
    fun saveNote() {
        if (isSaved()) return
        val ctx = context
        val note = mNote
        val values = ContentValues()
        values.put("type", android.support.v4.media.NoteTypeName.of(note.type))
        values.put("title", note.title)
        values.put("description", note.content)
        values.put("bg_color", note.color)
        // The lock state lives in isPinned (see setLocked) and is stored in the is_lock column.
        values.put("is_lock", note.isPinned)
        val folderId = note.folderId
        // A folder id of 0 means no folder, so the column is left out of the values.
        if (folderId != 0L) {
            values.put("id_folder", folderId)
        }
        // -1 marks a note that was never inserted. Masking with Long.MAX_VALUE clears the sign
        // bit, so bits of -1 become Long.MAX_VALUE and the id can never be -1 again.
        if (note.id == -1L) {
            // new note: assign a random non-negative id
            note.id = UUID.randomUUID().mostSignificantBits and Long.MAX_VALUE
            // Storing the id in _id keeps the row and mNote matched, so the next save takes the
            // update branch.
            values.put("_id", note.id)
            values.put("time_modified", Calendar.getInstance().timeInMillis)
            NotesDatabase.getWritableDb(ctx).insert("note", null, values)
        } else {
            val notes = NoteLoader()
            notes.add(note)
            NotesDatabase.updateNotes(ctx, values, notes)
        }
        if (isNewNote) {
            MessageHelper.show(
                R.string.local_success_save,
                requireContext()
            )
        }
        val appContext = requireContext()
        val noteId = mNote.id
        val appWidgetManager = AppWidgetManager.getInstance(appContext)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(
            ComponentName(appContext, WidgetProvider::class.java)
        )
        // The context, note id and widget ids are read before launching. The scope is not tied to
        // the fragment's lifecycle, so the refresh is not cancelled when the fragment is
        // destroyed.
        CoroutineScope(Dispatchers.Main).launch {
            updateWidgetById(appWidgetIds, noteId, appContext, appWidgetManager)
        }
    }

    /**
     * The menu title names the opposite action: a locked note offers unlock.
     */
    fun setLocked(locked: Boolean) {
        mNote.isPinned = locked
        lockMenuItem?.setTitle(
            if (mNote.isPinned) {
                R.string.local_unlock_note
            } else {
                R.string.local_lock_note
            }
        )
    }

    final override fun onSizeSelected(size: Int?) {
        onSizeChanged(size)
    }

    final override fun onTypefaceSelected(typeface: Typeface?) {
        onTypefaceChanged(typeface)
    }

    /**
     * Extras without a note or note id start a new note, seeded with SUBJECT as the title and TEXT
     * as the content, each empty when absent. Null extras leave isNewNote false. A color of 0 is
     * then replaced by the last used color from preferences, or by DEFAULT_COLOR when none is
     * stored.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = requireActivity().intent
        val extras = intent.extras
        mNote = EditActivity.NoteResolver.resolveNote(requireContext(), extras)
        if (extras != null && !extras.containsKey("EditActivity.note") && !extras.containsKey(
                "EditActivity.note.id"
            )
        ) {
            isNewNote = true
            val defSubject = extras.getString("android.intent.extra.SUBJECT", "")
            mNote.title = defSubject
            var text = extras.getString("android.intent.extra.TEXT", "")
            mNote.content = text
        }
        val color = mNote.color
        if (color == 0) {
            val sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(
                    requireContext()
                )
            val colorValue = ColorPickerDialog.DEFAULT_COLOR
            val defaultColor = sharedPreferences.getInt("last_use_color_note", colorValue)
            mNote.color = defaultColor
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to the view lifecycle at RESUMED, so the menu items are present only while the view
        // is at least resumed and are gone once it is destroyed.
        this.requireActivity().addMenuProvider(
            this,
            viewLifecycleOwner,
            Lifecycle.State.RESUMED
        )
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs after onCreate. A saved id other than -1 reloads the note from the saved bundle,
        // replacing the one resolved from the intent; unsaved new notes keep onCreate's result.
        if (savedInstanceState != null && savedInstanceState.getLong(
                "EditActivity.note.id",
                -1
            ) != -1L
        ) {
            mNote = EditActivity.NoteResolver.resolveNote(
                requireContext(),
                savedInstanceState
            )
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the id is kept; onCreateView reloads the note by it.
        outState.putLong("EditActivity.note.id", mNote.id)
    }

    final override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_edit, menu)
        val item = menu.findItem(R.id.mic)
        val context = requireContext()
        var hasRecognizer = false
        // The mic item stays visible only when some activity answers the speech intent; any error
        // while asking hides it.
        try {
            hasRecognizer = !context.packageManager.queryIntentActivities(
                Intent("android.speech.action.RECOGNIZE_SPEECH"),
                0
            ).isEmpty()
        } catch (e: Throwable) {
            // speech recognition is treated as unavailable
        }
        item.isVisible = hasRecognizer
        lockMenuItem = menu.findItem(R.id.lock_note)
        // Brings the lock item's title in line with the current state.
        setLocked(mNote.isPinned)
    }

    final override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.color -> {
                val fragmentManager = requireActivity().supportFragmentManager
                val color = mNote.color
                // The picker opens with the note's current color checked.
                ColorPickerDialog().apply {
                    selectedColor = color
                    colorListener = com.applovin.exoplayer2.a.NoteColorListener(this@NoteEditFragment, 5)
                }.show(fragmentManager, "")
                return true
            }

            R.id.font -> {
                val dialog =
                    BottomSheetDialog(
                        requireContext()
                    )
                // Clears the dim behind the sheet so the note text stays fully visible while fonts
                // are tried.
                dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                val fontView = TextFontView(requireContext())
                // Both picks come back here and go on to onSizeChanged and onTypefaceChanged.
                fontView.setOnSizeListener(this)
                fontView.setOnTypeFaceListener(this)
                dialog.setContentView(fontView)
                dialog.show()
                return true
            }

            R.id.lock_note -> {
                NotesDatabase.loadSecurityCode(activity)
                // A security code is only required to lock. Locking with no code stored opens
                // LockActivity in NEW mode instead; unlocking, or locking once a code exists,
                // flips the state at once.
                val shouldRequestCode = !mNote.isPinned &&
                        NotesDatabase.cachedSecurityCode.isEmpty()
                if (shouldRequestCode) {
                    val activity = activity
                    val intent = Intent(activity, LockActivity::class.java)
                    intent.putExtra("lock_mode_work", LockActivity.ModeWork.NEW)
                    lockLauncher.launch(intent)
                    return true
                }
                saveOnExit = true
                setLocked(!mNote.isPinned)
                return true
            }

            R.id.mic -> {
                val intent = Intent("android.speech.action.RECOGNIZE_SPEECH")
                intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form")
                speechLauncher.launch(intent)
                return true
            }

            R.id.share -> {
                val shareIntent = createShareIntent()
                // The intent is measured once. A failure while measuring is reported, with the text
                // length logged, and the share goes ahead.
                var size = 0
                try {
                    size = parcelSize(shareIntent)
                } catch (e: Throwable) {
                    val crashlyticsInstance = crashlytics.value
                    crashlyticsInstance.log(shareIntent.getStringExtra(Intent.EXTRA_TEXT)?.length.toString())
                    crashlytics.value.report(e)
                }
                // intents above 300 KB are too large to pass to another app
                if (size > 307200) {
                    MessageHelper.show(
                        R.string.local_share_too_large,
                        requireContext()
                    )
                    return true
                }
                // The intent goes to the tracker's share call together with the note type label.
                val analyticsTracker = analytics.value
                val userLabel = android.support.v4.media.NoteTypeName.of(mNote.type)
                analyticsTracker.share(requireContext(), shareIntent, userLabel)
                return true
            }

            android.R.id.home -> {
                val activity = requireActivity()
                // Falls back to a new View when nothing has focus, so there is always a view to
                // take a window token from.
                val v = activity.currentFocus ?: View(activity)
                val imm =
                    activity.getSystemService("input_method") as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
                requireActivity().finish()
                return true
            }

            R.id.action_delete -> {
                // Unlike home, saveOnExit is cleared before finishing; the rest matches home.
                saveOnExit = false
                val activity = requireActivity()
                val v = activity.currentFocus ?: View(activity)
                val imm =
                    activity.getSystemService("input_method") as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
                requireActivity().finish()
                return true
            }
        }
        // Returning false leaves other items to other menu handlers.
        return false
    }

    // size in bytes of the intent when written to a parcel
    private fun parcelSize(intent: Intent): Int {
        val parcel = Parcel.obtain()
        // The parcel is recycled after its size has been read, or after writing it failed. It must
        // not be touched afterwards.
        try {
            // Writing the intent as a Parcelable includes its extras, such as the shared text, so
            // the size covers the whole payload.
            parcel.writeParcelable(intent, 0)
            return parcel.dataSize()
        } finally {
            parcel.recycle()
        }
    }

    companion object {
        /** Read by the merged speech callback (androidx.core.view.inputmethod.a_2). */
        const val DEFAULT_FLAGS = 0
    }
}
