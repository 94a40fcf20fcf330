/*
 * Starts an ItemTouchHelper drag of the given view holder the moment a touch goes down on the view
 * it is attached to.
 */
package app.ui.sort;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;

public final class DragTouchListener implements View.OnTouchListener {
    public final ItemTouchHelper itemTouchHelper;
    public final EditableViewHolder holder;


    public DragTouchListener(ItemTouchHelper itemTouchHelper, EditableViewHolder holder) {
        this.itemTouchHelper = itemTouchHelper;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            itemTouchHelper.startDrag(holder);
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still runs
        // alongside the drag.
        return false;
    }
}
