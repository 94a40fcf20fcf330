/*
 * One callback object that implements many listener interfaces and holds a kind code c and a
 * target d; each callback casts d to the type it needs and acts on it. Only onActivityResult and
 * onPreferenceClick read c to choose between two targets. All other callbacks assume a single
 * target type, so an instance has to be registered only for the interface its target serves. The
 * callbacks cover task list scrolling and editing, note recoloring, event dispatch, output buffer
 * release, permission and backup restore results, preference clicks, task success results, crash
 * report enqueue results, and extractor creation.
 */
package com.applovin.exoplayer2.h;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.navigation.NavController;
import androidx.navigation.NavOptionsBuilderKt;
import androidx.navigation.fragment.FragmentKt;
import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.dorlavan.notepadpic.R;
import com.dorlavan.notepadpic.ui.PreferenceFragment;
import com.dorlavan.permission.ui.PermissionFragment;
import com.dorlavan.theme_lib.ThemePreference;

import backup.BackupFragment;
import app.color.ColorPickerDialog;
import dispatch.EventDispatcher;
import app.editor.SortableListAdapter;
import events.Event;
import events.EventListener;
import events.PendingEvent;
import app.notes.data.Task;
import app.navigation.NavOptionsConfig;
import app.notes.list.FolderNotesFragment;
import reports.CrashReport;
import reports.ReportEnqueuer;
import route.Router;
import app.ui.sort.EditableViewHolder;
import app.ui.sort.ScrollToHolderRunnable;
import app.ui.sort.SortableAdapter;
import notes.storage.NotesDatabase;
import app.tasks.TaskFragment;
import analytics.AnalyticsTracker;
import app.ads2.PrefsHelper;
import ui.MessageHelper;

import java.io.File;
import java.util.Arrays;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public final class l0_2 implements s_2.a_2, com.applovin.exoplayer2.c.i_2.a_2, EventListener, Continuation, OnSuccessListener, Preference.OnPreferenceClickListener, SortableAdapter.ItemRemoveListener, EditableViewHolder.TextListener, ColorPickerDialog.OnColorSelectedListener, ActivityResultCallback, Router.Listener {
    /**
     * Kind code, read only by onActivityResult (10 for the permission result, anything else for
     * backup restore) and by onPreferenceClick (6 for navigation, anything else for the theme
     * dialog).
     */
    public final int c;
    /**
     * Target object, whose required type depends on which callback runs; a wrong pairing throws
     * ClassCastException at the cast.
     */
    public final Object d;

    public l0_2(Object target, int kind) {
        this.c = kind;
        this.d = target;
    }

    @Override // app.ui.sort.SortableAdapter.ItemRemoveListener
    public final void onItemRemoved(int position) {
        TaskFragment taskFragment = (TaskFragment) this.d;
        Intrinsics.checkNotNullParameter(taskFragment, "this$0");
        RecyclerView recyclerView = taskFragment.getBinding().recyclerView;
        Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.recyclerView");
        // Dereferencing the header adapter makes a missing one fail here, before any scrolling.
        taskFragment.getHeaderAdapter().getClass();
        // Item positions are one less than RecyclerView positions, so removing item 4 scrolls to
        // adapter position 5.
        int adapterPosition = position + 1;
        recyclerView.scrollToPosition(adapterPosition);
        // Scrolls right away and also posts a ScrollToHolderRunnable for the same position, which
        // runs later from the view's message queue.
        recyclerView.post(new ScrollToHolderRunnable(recyclerView, adapterPosition));
    }

    @Override // app.ui.sort.EditableViewHolder.TextListener
    public final void onTextChanged(int position, String newText) {
        SortableAdapter sortableAdapter = (SortableListAdapter) this.d;
        Intrinsics.checkNotNullParameter(sortableAdapter, "this$0");
        Intrinsics.checkNotNullParameter(newText, "newText");
        // Renames the Task in place and then notifies the adapter's listener; position has to be
        // within items or get throws.
        Task item = (Task) sortableAdapter.items.get(position);
        item.getClass();
        item.setName(newText);
        sortableAdapter.notifyListener();
    }

    @Override // app.color.ColorPickerDialog.OnColorSelectedListener
    public final void onColorSelected(int color) {
        FolderNotesFragment trashFragment = (FolderNotesFragment) this.d;
        Intrinsics.checkNotNullParameter(trashFragment, "this$0");
        // Only the bg_color column is set, in one update applied to all selected notes. The list
        // is then reloaded, and the listener is told only if one is set.
        ContentValues contentValues = new ContentValues();
        contentValues.put("bg_color", Integer.valueOf(color));
        NotesDatabase.updateNotes(trashFragment.getContext(), contentValues, trashFragment.getSelectedNotes());
        trashFragment.reloadNotes();
        FolderNotesFragment.Listener listener = trashFragment.listener;
        if (listener != null) {
            listener.onNotesChanged();
        }
    }

    @Override // events.EventListener
    public final void onEvent(Event event) {
        EventDispatcher eventDispatcher = (EventDispatcher) this.d;
        // Holding the dispatcher's lock makes the sink check, the buffering and the forwarding one
        // step for other code that synchronizes on the dispatcher.
        synchronized (eventDispatcher) {
            // While the sink is a PendingEvent, the event is also added to pending; in both cases
            // it is then passed to the sink.
            if (eventDispatcher.sink instanceof PendingEvent) {
                eventDispatcher.pending.add(event);
            }
            eventDispatcher.sink.onEvent(event);
        }
    }

    /**
     * Buffer release callback: casts the buffer to i.k_2 and passes it to the i.d_2 target's a
     * method.
     */
    @Override
    public final void releaseOutputBuffer(com.applovin.exoplayer2.c.i_2 buffer) {
        ((com.applovin.exoplayer2.i.d_2) this.d).a((com.applovin.exoplayer2.i.k_2) buffer);
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object result) {
        switch (this.c) {
            case 10:
                PermissionFragment permissionFragment = (PermissionFragment) this.d;
                Boolean granted = (Boolean) result;
                Intrinsics.checkNotNullParameter(permissionFragment, "this$0");
                // The notification request's result, as PermissionFragment takes it: a denial only
                // shows a message.
                if (!granted) {
                    Toast.makeText(permissionFragment.requireContext(), com.dorlavan.permission.R.string.permissions_error, Toast.LENGTH_SHORT).show();
                }
                return;
            default:
                BackupFragment backupFragment = (BackupFragment) this.d;
                ActivityResult activityResult = (ActivityResult) result;
                Intrinsics.checkNotNullParameter(backupFragment, "this$0");
                // Restore runs only for an OK result whose Intent has a non-null Uri; a cancelled
                // or empty pick does nothing.
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    Intent data = activityResult.getData();
                    Intrinsics.checkNotNull(data);
                    Uri sourceUri = data.getData();
                    if (sourceUri != null) {
                        Context context = backupFragment.requireContext();
                        backupFragment.beginImport();
                        // The destination is the file path of the notepadpic.db database, given to
                        // copyUri as a file Uri.
                        Uri dbUri = Uri.fromFile(context.getDatabasePath("notepadpic.db"));
                        Context resolverContext = backupFragment.requireContext();
                        Intrinsics.checkNotNullExpressionValue(resolverContext, "requireContext()");
                        String path = sourceUri.getPath();
                        Cursor query;
                        // Finds the chosen file's name. A content Uri is queried for DISPLAY_NAME.
                        // Any other scheme, or a query that returns null, uses the text after the
                        // last slash of the Uri path, so /docs/notepad_1.db gives notepad_1.db. A
                        // path with no slash gives null, and the null check that follows then
                        // throws.
                        if (!Intrinsics.areEqual(sourceUri.getScheme(), "content") || (query = resolverContext.getContentResolver().query(sourceUri, null, null, null, null)) == null) {
                            Intrinsics.checkNotNull(path);
                            int slashIndex = path.lastIndexOf('/');
                            if (slashIndex != -1) {
                                path = path.substring(slashIndex + 1);
                                Intrinsics.checkNotNullExpressionValue(path, "this as java.lang.String).substring(startIndex)");
                            } else {
                                path = null;
                            }
                        } else {
                            // When the cursor has no rows, path keeps the raw Uri path rather than
                            // a display name.
                            if (query.moveToFirst()) {
                                path = query.getString(query.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                            }
                            query.close();
                        }
                        Intrinsics.checkNotNull(path);
                        backupFragment.resetProgress();
                        // The name has to start with notepad_. Otherwise the restore is refused
                        // with a toast whose string is formatted with the prefix in single quotes,
                        // 'notepad_'.
                        if (!path.startsWith("notepad_")) {
                            Context toastContext = backupFragment.requireContext();
                            Intrinsics.checkNotNullExpressionValue(toastContext, "requireContext()");
                            String string = backupFragment.getString(R.string.data_restore_not_success);
                            Intrinsics.checkNotNullExpressionValue(string, "getString(com.example.…data_restore_not_success)");
                            Object[] formatArgs = new Object[1];
                            Object[] prefixArgs = new Object[1];
                            backupFragment.resetProgress();
                            prefixArgs[0] = "notepad_";
                            String quotedPrefix = String.format("'%s'", Arrays.copyOf(prefixArgs, 1));
                            Intrinsics.checkNotNullExpressionValue(quotedPrefix, "format(format, *args)");
                            formatArgs[0] = quotedPrefix;
                            String message = String.format(string, Arrays.copyOf(formatArgs, 1));
                            Intrinsics.checkNotNullExpressionValue(message, "format(format, *args)");
                            Toast.makeText(toastContext, message, Toast.LENGTH_SHORT).show();
                        } else {
                            Context restoreContext = backupFragment.requireContext();
                            Intrinsics.checkNotNullExpressionValue(restoreContext, "requireContext()");
                            Intrinsics.checkNotNullExpressionValue(dbUri, "uriDb");
                            // Only a successful copy finishes the import, shows the success
                            // message and records the analytics event; when copyUri returns false,
                            // nothing more happens here.
                            if (PrefsHelper.INSTANCE.copyUri(restoreContext, sourceUri, dbUri)) {
                                backupFragment.finishImport();
                                Context messageContext = backupFragment.requireContext();
                                Intrinsics.checkNotNullExpressionValue(messageContext, "requireContext()");
                                MessageHelper.INSTANCE.show(R.string.data_restore_success, messageContext);
                                AnalyticsTracker analyticsTracker = backupFragment.analytics;
                                // analytics is a late-initialized property, so reading it before
                                // assignment throws UninitializedPropertyAccessException and no
                                // event is tracked.
                                if (analyticsTracker != null) {
                                    analyticsTracker.track("Настройки", "Восстановление резервной копии БД");
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("analytics");
                                    throw null;
                                }
                            }
                        }
                    }
                }
                return;
        }
    }

    @Override // androidx.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        // Both branches return false, which reports the click to the Preference framework as not
        // handled.
        switch (this.c) {
            case 6:
                PreferenceFragment preferenceFragment = (PreferenceFragment) this.d;
                Intrinsics.checkNotNullParameter(preferenceFragment, "this$0");
                Intrinsics.checkNotNullParameter(preference, "it");
                NavController findNavController = FragmentKt.findNavController(preferenceFragment);
                Intrinsics.checkNotNullParameter(findNavController, "<this>");
                // Opens the restore destination with no arguments and with nav options built from
                // NavOptionsConfig.
                findNavController.navigate(R.id.action_preferences_to_restore, null, NavOptionsBuilderKt.navOptions(NavOptionsConfig.INSTANCE));
                return false;
            default:
                ThemePreference.showThemeDialog((ThemePreference) this.d, preference);
                return false;
        }
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object result) {
        // Adapts a Kotlin Function1 to OnSuccessListener by passing the task result to it
        // unchanged.
        Function1 function1 = (Function1) this.d;
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(result);
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(com.google.android.gms.tasks.Task task) {
        ((ReportEnqueuer) this.d).getClass();
        boolean enqueued;
        // On success it logs the report id and deletes the report file, where a failed delete only
        // logs a warning, and the continuation returns true. A failed task logs its exception and
        // returns false, boxed as a Boolean.
        if (task.isSuccessful()) {
            CrashReport result = (CrashReport) task.getResult();
            com.vungle.warren.utility.AppHelpers logger = com.vungle.warren.utility.AppHelpers.logger;
            logger.debug("Crashlytics report successfully enqueued to DataTransport: " + result.getReportId());
            File file = result.getReportFile();
            if (file.delete()) {
                logger.debug("Deleted report file: " + file.getPath());
            } else {
                logger.warning("Crashlytics could not delete report file: " + file.getPath(), null);
            }
            enqueued = true;
        } else {
            Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport",
                    task.getException());
            enqueued = false;
        }
        return enqueued;
    }

    @Override
    public final s_2 createProgressiveMediaExtractor() {
        // Each call builds a new s_2 from the e.l_2 target through u_2.a_2.b.
        return u_2.a_2.b((com.applovin.exoplayer2.e.l_2) this.d);
    }
}
