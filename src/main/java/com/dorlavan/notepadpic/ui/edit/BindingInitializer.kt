/*
 * Supplies the lazy binding of a TextFontView by inflating its layout straight into that view as
 * parent.
 */
package com.dorlavan.notepadpic.ui.edit

import android.view.LayoutInflater

import com.dorlavan.notepadpic.databinding.TextFontBinding

class BindingInitializer(private val view: TextFontView): Function0<TextFontBinding> {

    override fun invoke(): TextFontBinding {
        return   TextFontBinding.inflate(LayoutInflater.from(view.context), view, true)
    }
}
