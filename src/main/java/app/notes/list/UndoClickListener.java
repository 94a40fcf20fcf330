/*
 * Undo action behind a snackbar: writes is_trash = 0 for the given notes, then brings the list
 * back in sync and notifies the fragment's listener. A single note is reinserted at its old
 * position; any other count, zero included, reloads the whole list.
 */
package app.notes.list;

import android.content.ContentValues;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.notes.data.Note;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import notes.storage.NotesDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class UndoClickListener implements android.view.View.OnClickListener {
    public final List notes;
    public final FolderNotesFragment owner;
    public final int position;
    public final Snackbar snackbar;

    public UndoClickListener(Snackbar snackbar, List notes, FolderNotesFragment owner, int position) {
        this.snackbar = snackbar;
        this.notes = notes;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(snackbar, "$this_run");
        Intrinsics.checkNotNullParameter(notes, "$notes");
        Intrinsics.checkNotNullParameter(owner, "this$0");
        ContentValues values = new ContentValues();
        values.put("is_trash", Integer.valueOf(0));
        // The database update covers every note in the list, whatever the count, before any list
        // change.
        NotesDatabase.updateNotes(snackbar.getContext(), values, notes);
        if (notes.size() == 1) {
            ((Note) notes.get(0)).isLocked = false;
            owner.getNoteLoader().add(position, (Note) notes.get(0));
            RecyclerView.Adapter adapter = owner.getRecyclerAdapter();
            if (adapter != null) {
                adapter.notifyItemInserted(position);
            }
            NoteAdapter noteAdapter = owner.getRecyclerAdapter();
            if (noteAdapter != null) {
                // Rebinds from the insertion point onward so cards after it refresh too; inserting
                // at position 2 into 10 items passes 2 and 10.
                noteAdapter.notifyItemRangeChanged(position, noteAdapter.getItemCount());
            }
        } else {
            owner.reloadNotes();
        }
        FolderNotesFragment.Listener listener = owner.listener;
        if (listener != null) {
            listener.onUndo();
        }
    }
}
