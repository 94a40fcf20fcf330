/*
 * Shows notes from a NoteLoader as cards in a RecyclerView; item count and items are read straight
 * from the loader on each call. Each bind styles a card from the note's colour, title, pin and
 * lock flags and attaches fresh click and long-click listeners that report the holder's position.
 */
package app.notes.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavan.notepadpic.R;

import editor.NoteClickListener;

import app.notes.data.Note;
import app.notes.data.NoteLoader;

import kotlin.text.StringsKt;

public final class NoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final NoteLoader items;
    /**
     * May be null; ItemLongClickListener checks it before every call.
     */
    public final ItemEventListener listener;

    /**
     * ItemLongClickListener passes the holder's adapter position, read at press time, to
     * onItemLongClick.
     */
    public interface ItemEventListener {
        void onItemClick(int i);

        void onItemLongClick(int i);
    }

    /**
     * Holds the views of one note_item row, looked up once when the holder is created.
     */
    public static final class NoteViewHolder extends RecyclerView.ViewHolder {
        public CardView card;
        public View badge;
        public Button button;
        public TextView preview;
        public TextView title;

        public NoteViewHolder(View view) {
            super(view);
            this.card = view.findViewById(R.id.item_card);
            this.button = view.findViewById(R.id.item_pin);
            this.badge = view.findViewById(R.id.item_locked);
            this.title = view.findViewById(R.id.item_title);
            this.preview = view.findViewById(R.id.item_subtitle);
        }
    }

    public NoteAdapter(NoteLoader noteLoader, ItemEventListener itemEventListener) {
        this.items = noteLoader;
        this.listener = itemEventListener;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        NoteViewHolder noteViewHolder = (NoteViewHolder) viewHolder;
        Note note = this.items.get(i);
        CardView card = noteViewHolder.card;
        card.setCardBackgroundColor(note.getDisplayColor(card.getContext()));
        String title = note.title;
        // A null or empty title hides the title view entirely instead of leaving a blank line.
        if (title != null && title.length() != 0) {
            // Title is shown with a trailing non-breaking space
            String text = android.support.v4.media.a_2.g(new StringBuilder(), note.title, '\u00a0');
            noteViewHolder.title.setVisibility(View.VISIBLE);
            noteViewHolder.title.setText(text);
        } else {
            noteViewHolder.title.setVisibility(View.GONE);
        }
        noteViewHolder.button.setVisibility(note.isPinned ? View.VISIBLE : View.GONE);
        // Pinned notes get an empty preview; others show at most the first 500 characters of
        // content, e.g. a 1200-character note shows characters 0 to 499.
        noteViewHolder.preview.setText(note.isPinned ? "" : StringsKt.take(note.content, 500));
        noteViewHolder.badge.setVisibility(note.isLocked ? View.VISIBLE : View.GONE);
        // Listeners are replaced on every bind, so a recycled card never keeps those set for its
        // previous note.
        noteViewHolder.card.setOnClickListener(new NoteClickListener(this, noteViewHolder, 1));
        noteViewHolder.card.setOnLongClickListener(new ItemLongClickListener(this, noteViewHolder));
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.note_item, viewGroup, false);
        RecyclerView.ViewHolder noteViewHolder = new NoteViewHolder(view);
        return noteViewHolder;
    }
}
