/*
 * Each click creates a new Note. Any kind other than 3 gives type 1. When MainActivity finds no
 * main fragment, the click does nothing.
 */
package listeners

import android.view.View
import app.notes.data.Note
import com.dorlavan.notepadpic.ui.MainActivity

/**
 * The main screen's FAB clicks, by kind: 0 (primary FAB) makes a new text note, 3 (secondary FAB)
 * a new checklist (type 2). MainFragment.openNote gives it the current page's folder and opens it.
 */
open class ActivityClickListener(private val activity: MainActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val note = Note()
        note.type = if (kind == 3) 2 else 1
        activity.findMainFragment()?.openNote(note)
    }
}
