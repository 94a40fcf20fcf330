/*
 * Observer that passes each change it receives to a stored callback. The int field selects a
 * branch, and every branch, the default included, calls Intrinsics.checkNotNullParameter on the
 * callback and then invokes it with the new value.
 */
package app.notes.list;

import androidx.lifecycle.Observer;

import com.dorlavan.notepadpic.ui.home.MainFragment;
import com.dorlavan.permission.ui.PermissionFragment;

import na.Function1;

import oa.Intrinsics;

import reflect.KProperty;

public final class SwitchObserver implements Observer {
    public final int switching_field;
    public final Function1 callback;

    public SwitchObserver(int switchingField, Function1 callback) {
        this.switching_field = switchingField;
        this.callback = callback;
    }

    @Override
    public final void onChanged(Object obj) {
        int switching = this.switching_field;
        Function1 callback = this.callback;
        // Whatever switching_field holds, the observed object reaches the callback unchanged: 0, 1
        // and any other value such as 7 all end in callback.invoke(obj).
        switch (switching) {
            case 0:
                KProperty<Object>[] delegatedProperties = MainFragment.delegatedProperties;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            case 1:
                KProperty<Object>[] delegatedProperties2 = PermissionFragment.delegatedProperties;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
            default:
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(obj);
                return;
        }
    }
}
