package com.google.android.material.textfield;

import android.view.View;
import android.widget.TextView;

/** Stand-in for Material's drop-down end-icon delegate (not public API): e is its text view, d the view it marks for accessibility (compiled name). */
public class o_2 {
    public TextView e;
    public View d;
}
