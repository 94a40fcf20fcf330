/*
 * Bound to one view holder, it looks up the holder's position when the tap happens rather than
 * when the holder was bound, so taps stay correct after items above it move.
 */
package editor;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.notes.list.NoteAdapter;

/**
 * A tap on a note card: reported to the adapter's listener by the holder's current position.
 */
public final class NoteClickListener implements View.OnClickListener {
    public final NoteAdapter adapter;
    public final NoteAdapter.NoteViewHolder holder;
    public final int kind;

    public NoteClickListener(NoteAdapter adapter, NoteAdapter.NoteViewHolder holder, int kind) {
        this.adapter = adapter;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // getBindingAdapterPosition gives the position within the adapter that bound this holder,
        // even when that adapter sits inside a ConcatAdapter.
        int position = holder.getBindingAdapterPosition();
        // -1: the holder is no longer bound (being removed), so the tap is dropped.
        if (adapter.listener != null && position != RecyclerView.NO_POSITION) {
            adapter.listener.onItemClick(position);
        }
    }
}
