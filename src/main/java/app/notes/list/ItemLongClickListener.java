/*
 * Forwards a long press on a note card to the adapter's item listener, with the card's current
 * adapter position.
 */
package app.notes.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final NoteAdapter.NoteViewHolder holder;
    public final NoteAdapter adapter;

    public ItemLongClickListener(NoteAdapter noteAdapter, NoteAdapter.NoteViewHolder noteViewHolder) {
        this.adapter = noteAdapter;
        this.holder = noteViewHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        // The position is read at press time, not bind time, so it follows later inserts and
        // removals.
        int bindingAdapterPosition = holder.getBindingAdapterPosition();
        NoteAdapter.ItemEventListener listener = adapter.listener;
        if (!(listener == null || bindingAdapterPosition == RecyclerView.NO_POSITION)) {
            listener.onItemLongClick(bindingAdapterPosition);
        }
        // Returns true even when nothing was forwarded, so the long press is always consumed.
        return true;
    }
}
