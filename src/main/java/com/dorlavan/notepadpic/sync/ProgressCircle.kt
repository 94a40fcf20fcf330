/*
 * A RelativeLayout that carries its own inflated binding and shows a progress bar with a matching
 * percent label.
 */
package com.dorlavan.notepadpic.sync

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.dorlavan.notepadpic.databinding.ProgressCircleBinding

class ProgressCircle : RelativeLayout {
    /**
     * Property initializers run after the super constructor, so context is already set here. The
     * two-argument inflate puts the inflated views directly into this layout.
     */
    val binding: ProgressCircleBinding = ProgressCircleBinding.inflate(LayoutInflater.from(context), this)

    constructor(context: Context?) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * value is in the bar's own units, not percent. With max 200, setValue(50) gives 50/200*100 =
     * 25, shown as "25%". The conversion truncates, so 199 shows "99%".
     */
    fun setValue(value: Int) {
        binding.progressBar.setProgress(value)
        val percentage = ((value.toFloat() / binding.progressBar.max) * 100).toInt()
        binding.textView.text = String.format("%s%%", percentage)
    }
}
