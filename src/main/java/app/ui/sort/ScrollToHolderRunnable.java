package app.ui.sort;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollToHolderRunnable implements Runnable {
    public final RecyclerView recyclerView;
    public final int position;

    public ScrollToHolderRunnable(RecyclerView recyclerView, int position) {
        this.recyclerView = recyclerView;
        this.position = position;
    }

    @Override
    public void run() {
        // If the holder for position is not laid out, this returns null. The instanceof check then
        // fails and nothing happens.
        var viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder instanceof EditableViewHolder) {
            var editText = ((EditableViewHolder) viewHolder).getEditText();

            editText.requestFocus();

            // Focus is requested at once. The click follows 200 ms later.
            editText.postDelayed(() -> {
                editText.performClick();
            }, 200);
        }
    }
}
