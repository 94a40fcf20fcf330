/*
 * Handles the lock screen's result for the note editor: on RESULT_OK it marks the fragment to save
 * on exit and to be locked, and any other result code changes nothing. target must be a
 * NoteEditFragment, or the cast throws ClassCastException.
 */
package androidx.activity.result;

import android.app.Activity;

import app.edit.NoteEditFragment;

/**
 * The editor's lock result (kind 10): once LockActivity has set the pattern, the note is locked
 * and saved on exit.
 */
public final class LockResultCallback implements ActivityResultCallback<ActivityResult> {
    public final Object target;
    public final int kind;

    public LockResultCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        NoteEditFragment fragment = (NoteEditFragment) target;
        if (result.getResultCode() == Activity.RESULT_OK) {
            fragment.setSaveOnExit(true);
            fragment.setLocked(true);
        }
    }
}
