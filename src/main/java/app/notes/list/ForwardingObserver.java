package app.notes.list;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

/**
 * Adapts a FolderNotesFragment folder-selection callback to a LiveData Observer. Each change is passed
 * to the callback unchanged.
 */
public final class ForwardingObserver implements Observer {
    public final Function1 callback;

    public ForwardingObserver(FolderNotesFragment.FolderSelectionObserver callback) {
        this.callback = callback;
    }

    @Override
    public final void onChanged(Object o) {
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(o);
    }
}
