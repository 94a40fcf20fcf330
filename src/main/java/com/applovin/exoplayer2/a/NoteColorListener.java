/*
 * Handles a colour picked in the note editor. target is cast to NoteEditFragment and the note
 * takes the colour. The colour is then stored under last_use_color_note, saving on exit is
 * switched on, and the view is bound again to show it.
 */
package com.applovin.exoplayer2.a;

import androidx.preference.PreferenceManager;

import app.color.ColorPickerDialog;
import app.edit.NoteEditFragment;

/**
 * The editor's colour pick (kind 5): the note takes the colour, which is shown, saved on exit and
 * kept as the next new note's colour.
 */
public final class NoteColorListener implements ColorPickerDialog.OnColorSelectedListener {
    public final Object target;
    public final int kind;

    public NoteColorListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onColorSelected(int colorValue) {
        NoteEditFragment fragment = (NoteEditFragment) target;
        fragment.getMNote().color = colorValue;
        PreferenceManager.getDefaultSharedPreferences(fragment.requireContext()).edit()
                .putInt("last_use_color_note", colorValue).apply();
        fragment.setSaveOnExit(true);
        fragment.onViewBound(fragment.requireView());
    }
}
