/*
 * Hosts the editor for one note. onCreate resolves the note from the launch extras through
 * NoteResolver, asks LockActivity for an unlock when the note reports isPinned, and places a
 * TaskFragment or EditNoteFragment in the content frame. The fragment is kept in contentFragment,
 * which onPause and onDetachedFromWindow both read, so both rely on onCreate having set it. When
 * the fragment's saveOnExit is true, pausing hands the note to onNoteReady, and detaching briefly
 * sets a preference flag to signal a full reload. Up navigation rebuilds the parent stack when
 * needed before the default handling runs.
 */
package com.dorlavan.notepadpic.ui.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NavUtils
import androidx.core.app.TaskStackBuilder
import androidx.fragment.app.commit
import androidx.preference.PreferenceManager
import com.dorlavan.notepadpic.R
import app.notes.data.Note
import app.notes.data.NoteLoader
import com.dorlavan.notepadpic.security.LockActivity
import com.vungle.warren.utility.AppHelpers
import app.edit.NoteEditFragment
import app.ui.edit.EditNoteFragment
import app.tasks.TaskFragment
import ads.util.AdUtils

class EditActivity : AppCompatActivity() {

    private var contentFragment: NoteEditFragment? = null
    /**
     * Registered as a field initializer, so registration happens before the activity starts, as
     * the result API requires. Any result other than RESULT_OK, such as the canceled result from
     * backing out of the lock screen, closes the editor.
     */
    private val lockLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != Activity.RESULT_OK) {
                finish()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {

        // The theme is applied before super.onCreate so that the views inflated below pick it up.
        AdUtils.applyActivityTheme(this)
        super.onCreate(savedInstanceState)

        val layout = LayoutInflater.from(this).inflate(R.layout.activity_edite, null)
        AppHelpers.setContentView(this, layout)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val note = NoteResolver.resolveNote(this, intent.extras)
        // The unlock runs alongside the fragment setup below: the editor is built right away and
        // is only closed later if the lock result is not OK.
        if (note.isPinned) {
            val lockIntent = Intent(this, LockActivity::class.java)
            lockLauncher.launch(lockIntent)
        }

        // After recreation the fragment manager restores the fragment under edit_tag, so a new
        // fragment is only created when none exists.
        contentFragment = supportFragmentManager.findFragmentByTag("edit_tag") as NoteEditFragment?
        if (contentFragment == null) {
            // Type 2 selects the task editor; any other type gets the plain note editor.
            if (note.type == 2) {
                contentFragment = TaskFragment()
            } else {
                contentFragment = EditNoteFragment()
            }
            supportFragmentManager.commit {
                replace(R.id.content_frame, contentFragment!!, "edit_tag")
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (contentFragment!!.saveOnExit) {
            // Set and clear the flag so preference listeners reload all notes
            val editor = PreferenceManager.getDefaultSharedPreferences(this).edit()
            editor.putBoolean("pref_force_reload_all", true).apply()
            // The flag is set and removed by two back-to-back apply calls. Preference listeners
            // get change calls for pref_force_reload_all, but the value does not stay stored.
            editor.remove("pref_force_reload_all").apply()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            val upIntent = NavUtils.getParentActivityIntent(this)!!
            // A fresh task stack is built when the parent belongs to another task or this activity
            // is the task root. Otherwise nothing is started here, and super handles the item.
            if (NavUtils.shouldUpRecreateTask(this, upIntent) || isTaskRoot) {
                TaskStackBuilder.create(this).addNextIntentWithParentStack(upIntent).startActivities()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        if (contentFragment!!.saveOnExit) {
            contentFragment?.onNoteReady()
        }
    }

    object NoteResolver {
        fun resolveNote(ctx: Context, bundle: Bundle?): Note {
            if (bundle != null) {
                // An id takes precedence over a serialized note. If the id matches no row, the
                // serialized note is not checked and an empty Note is returned.
                if (bundle.containsKey("EditActivity.note.id")) {
                    val loader = NoteLoader()
                    // For an id of 42 the condition reads _id=42.
                    val condition = "_id=${bundle.getLong("EditActivity.note.id")}"
                    loader.load(ctx, condition, null)
                    if (!loader.isEmpty()) {
                        return loader[0]
                    }
                } else if (bundle.containsKey("EditActivity.note")) {
                    // Below API 33 the deprecated untyped getSerializable is cast; from API 33 the
                    // class-typed overload is used instead.
                    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        @Suppress("DEPRECATION")
                        bundle.getSerializable("EditActivity.note") as Note
                    } else {
                        bundle.getSerializable("EditActivity.note", Note::class.java)!!
                    }
                }
            }
            // Reached when there are no extras, when neither key is present, or when the id query
            // returns no rows.
            return Note()
        }
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}
