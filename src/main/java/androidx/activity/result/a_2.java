package androidx.activity.result;

import android.app.Activity;

import app.edit.NoteEditFragment;

/**
 * The editor's lock result (kind 10): once LockActivity has set the pattern, the note is locked
 * and saved on exit.
 */
public final class a_2 implements ActivityResultCallback<ActivityResult> {
    public final Object a;
    public final int b;

    public a_2(Object target, int kind) {
        this.a = target;
        this.b = kind;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        NoteEditFragment fragment = (NoteEditFragment) a;
        if (result.getResultCode() == Activity.RESULT_OK) {
            fragment.setSaveOnExit(true);
            fragment.setLocked(true);
        }
    }
}
