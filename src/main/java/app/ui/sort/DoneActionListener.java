/*
 * Handles the soft keyboard's Done action for a DoneEditText by notifying its edit listener, if
 * one is set, and consuming the action; any other action is passed on unhandled.
 */
package app.ui.sort;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dorlavan.sortadapter.DoneEditText;

public final class DoneActionListener implements TextView.OnEditorActionListener {
    public final DoneEditText editText;

    public DoneActionListener(DoneEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (editText.getEditTextListener() != null) {
                editText.getEditTextListener().onEditDone();
            }
            // Returning true consumes Done even when no listener is set.
            return true;
        }
        return false;
    }
}
