/*
 * Implements many unrelated callback interfaces, and each method casts the stored callback to the
 * type its own interface needs. An instance therefore works only for the methods that match its
 * callback's type; any other method fails the cast. kind matters only in execute and
 * onPreferenceClick. The handlers sweep a cursor, append a task row, start a backup file, report
 * sign-in failures and update accessibility flags.
 */
package com.applovin.exoplayer2.a;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityManagerCompat;
import androidx.preference.Preference;

import com.google.android.gms.tasks.OnFailureListener;
import com.inmobi.media.cx;
import com.dorlavan.notepadpic.ui.edit.EditActivity;
import com.dorlavan.theme_lib.ThemePreference;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import drive.auth.GoogleSignInManager;
import app.notes.data.Task;
import app.editor.SortableListAdapter;
import listeners.SyncCallback;
import settings.BasePreferenceFragment;
import app.ui.sort.ItemViewHolder;
import app.ui.sort.SortableAdapter;
import app.tasks.TaskFragment;

public final class z_2 implements
        com.applovin.exoplayer2.l.p_2.a_2,
        j3.b_2.a_2,
        i3.o_2.a_2,
        AccessibilityManagerCompat.TouchExplorationStateChangeListener,
        o5.a_2,
        com.inmobi.media.y_2,
        OnFailureListener,
        ActivityResultCallback,
        ItemViewHolder.ClickListener,
        Preference.OnPreferenceClickListener {

    public final int kind;

    public final Object callback;

    public z_2(final Object callback, final int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    /**
     * Forwards the bundle to the a field of the m5.a_2 callback.
     */
    @Override
    public final void a(final Bundle bundle) {
        ((m5.a_2) callback).a.a(bundle);
    }

    @Override
    public final Object apply(Object t) {
        i3.o_2 store = (i3.o_2) callback;
        Cursor cursor = (Cursor) t;

        // Reads column 0 as an int and column 1 as a string from each remaining row and reports
        // them with MESSAGE_TOO_OLD. An empty cursor reports nothing; the method returns null
        // either way.
        while (cursor.moveToNext()) {
            int intValue = cursor.getInt(0);
            String stringValue = cursor.getString(1);
            store.b(
                    intValue,
                    e3.c_2.a_2.MESSAGE_TOO_OLD,
                    stringValue
            );
        }

        return null;
    }

    @Override
    public final void onClick() {
        // Appends an empty item to the end of the list and notifies the listeners.
        SortableListAdapter adapter = ((TaskFragment) callback).getItemsAdapter();
        // pos equals the current count, so the new empty, unchecked Task lands at the end. With 3
        // items it goes to index 3, and the range notice starts there.
        int pos = adapter.getItemCount();
        adapter.items.add(pos, new Task("", false));
        adapter.notifyItemInserted(pos);
        adapter.notifyItemRangeChanged(pos, adapter.getItemCount());
        // A null remove listener is skipped; notifyListener runs in both cases.
        SortableAdapter.ItemRemoveListener listener = adapter.getRemoveListener();
        if (listener != null) {
            listener.onItemRemoved(pos);
        }
        adapter.notifyListener();
    }

    @Override
    public final Object execute() {
        switch (kind) {
            // Kind 1 returns A()'s result and kind 2 calls i.a() and returns null. Any other kind
            // passes every transport context from b.C() to c.a with 1.
            case 1:
                return ((i3.d_2) callback).A();
            case 2:
                ((h3.j_2) callback).i.a();
                return null;
            default:
                h3.l_2 initializer = (h3.l_2) callback;
                for (b3.r transportContext : initializer.b.C()) {
                    initializer.c.a(transportContext, 1);
                }
                return null;
        }
    }

    @Override
    public final void onActivityResult(final Object p) {
        ActivityResult result = (ActivityResult) p;
        // Any result code other than RESULT_OK, cancellation included, finishes the EditActivity;
        // an OK result leaves it open.
        if (result.getResultCode() != Activity.RESULT_OK) {
            ((EditActivity) this.callback).finish();
        }
    }

    @Override
    public final void onFailure(final Exception e) {
        SyncCallback callback = ((GoogleSignInManager) this.callback).callback;
        // With no sync callback set, the failure is dropped; otherwise the exception's toString
        // text is passed on.
        if (callback != null) {
            callback.onSyncError(e.toString());
        }
    }

    @Override
    public final boolean onPreferenceClick(final Preference pref) {
        switch (kind) {
            case 11:
                BasePreferenceFragment fragment = (BasePreferenceFragment) callback;
                // prepareBackup runs before the picker opens, and the suggested file name is built
                // from the current time.
                fragment.prepareBackup();
                // The yyyy-MM-dd_HHmmss pattern in the default locale gives backups made in
                // different seconds different suggested names.
                String time = new SimpleDateFormat("yyyy-MM-dd_HHmmss", Locale.getDefault()).format(Calendar.getInstance().getTime());
                String name = "notepad_" + time + ".backup";
                ActivityResultLauncher<Intent> launcher = fragment.createBackupLauncher;
                // ACTION_CREATE_DOCUMENT with CATEGORY_OPENABLE asks the system picker for a new
                // document and offers the name through EXTRA_TITLE.
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("application/*");
                intent.putExtra(Intent.EXTRA_TITLE, name);
                launcher.launch(intent);
                // Both branches return false, which tells the preference framework the click was
                // not handled.
                return false;
            default:
                // Every kind other than 11 shows the theme dialog for the ThemePreference
                // callback.
                ThemePreference.showThemeDialog((ThemePreference) callback, pref);
                return false;
        }
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean isTouchExplorationEnabled) {
        com.google.android.material.textfield.o_2 delegate = (com.google.android.material.textfield.o_2) callback;
        TextView v = delegate.e;
        // Only a field whose input type is TYPE_NULL is changed. With touch exploration on,
        // delegate.d is marked not important for accessibility; with it off, delegate.d is marked
        // important.
        if ((v != null) && (v.getInputType() == InputType.TYPE_NULL)) {
            ViewCompat.setImportantForAccessibility(delegate.d, isTouchExplorationEnabled ? ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO : ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    @Override
    public final void finish() {
        // Passes the callback to the static cx.a.
        cx.a(((cx) callback));
    }

    @Override
    public final void invoke(final Object thiz) {
        // Ignores kind and forwards the callback and listener to a_2.m.
        a_2.m((b_2.a_2) callback, (b_2) thiz);
    }
}
