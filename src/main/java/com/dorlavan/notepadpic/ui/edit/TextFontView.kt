/*
 * Lets the user pick a text size and a typeface from two tab strips and passes each pick to
 * optional listeners. Init inflates the layout, fills both strips and hooks their callbacks.
 * Attaching to a window restores the saved choices from default shared preferences, and detaching
 * saves the current ones and sends an analytics event.
 */
package com.dorlavan.notepadpic.ui.edit

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.preference.PreferenceManager

import com.google.android.material.tabs.TabLayout
import com.dorlavan.notepadpic.R

import app.edit.FontHelper
import tracking.DefaultAnalyticsTracker

class TextFontView : LinearLayout {

    constructor(context: Context?) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    /**
     * Inflation happens on first access, which is in the init block, so the layout exists before
     * any tabs are built.
     */
    private val binding by lazy(BindingInitializer(this))


    var sizeListener: OnSizeListener? = null
    var typefaceListener: OnTypeFaceListener? = null


    init { //инит текста

        var tab: TabLayout.Tab
        tab = binding.sizeTabs.newTab()
        tab.text = context.getString(R.string.default_)
        binding.sizeTabs.addTab(tab)

        // Numeric tabs 12, 15, 18, 21 and 24 follow the default tab, which TabLayout selects
        // because it is the first tab added.
        for (textSize in 12..24 step 3) {
            tab = binding.sizeTabs.newTab()
            tab.text = textSize.toString()
            binding.sizeTabs.addTab(tab)
        }

            binding.sizeTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // A label that does not parse as an integer gives null instead of a size.
                    val size = tab.text.toString().toIntOrNull()
                   sizeListener?.onSizeSelected(size)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })



        //инит шрифтов

        val names = context.assets.list("fonts")?.toMutableList()!!
        // At index 0 the default entry takes the first tab; a null asset listing throws at the !!
        // above.
        names.add(0, context.getString(R.string.default_)) // пункт по умолчанию

        // Labels drop a .ttf or .otf extension, so Serif.otf shows as Serif, while the tag keeps
        // the full file name.
        val displayNames = names.toTypedArray().map { it.replace("(\\.ttf)|(\\.otf)".toPattern().toRegex(), "") }.toTypedArray()
        names.forEachIndexed { index, name ->
            tab = binding.typefaceTabs.newTab()
            tab.text = displayNames[index]
            tab.tag = name
            binding.typefaceTabs.addTab(tab)
        }

        binding.typefaceTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The tag, not the label, goes to FontHelper, so the default entry passes its
                // label string.
                typefaceListener?.onTypefaceSelected(FontHelper.loadFont(context, tab.tag.toString()))
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()


        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // A missing key gives null, which matches the tabs whose label does not parse, so the
        // default entry is restored.
        var currentSize: Int? = if(preferences.contains("pref_text_size"))
                 preferences.getInt("pref_text_size", -1)
        else null

        // выбираем текущий размер
        for (index in 0 until binding.sizeTabs.tabCount)
            with(binding.sizeTabs.getTabAt(index)) {
                // Reselecting the current tab reaches only onTabReselected, which does nothing, so
                // no listener fires then.
                if (this?.text.toString().toIntOrNull() == currentSize)
                    this?.select()
            }

        // getString falls back to the empty default when the key is absent, so the !! holds.
        val currentFont = PreferenceManager.getDefaultSharedPreferences(context)
            .getString("pref_text_typeface", "")!!

        // выбираем текущий шрифт

        for (index in 0 until binding.typefaceTabs.tabCount)
            with(binding.typefaceTabs.getTabAt(index)) {
                if (this?.tag.toString() == currentFont)
                    this?.select()
            }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)

        val size = binding.sizeTabs.getTabAt(binding.sizeTabs.selectedTabPosition)
            ?.text.toString().toIntOrNull()

        // Removing the key for a null size makes the next attach select the default tab again.
        if (size == null) preferences.edit().remove("pref_text_size").apply()
        else
            preferences.edit().putInt("pref_text_size", size).apply()


        val currentFont = binding.typefaceTabs.getTabAt(binding.typefaceTabs.selectedTabPosition)

        preferences.edit().putString("pref_text_typeface", currentFont?.tag.toString()).apply()

        // Size is null for the default tab, and the style is the tab label without its extension.
        DefaultAnalyticsTracker().sendEvent("Шрифт", mapOf("Размер" to size, "Стиль" to currentFont?.text))
    }



    fun setOnSizeListener(listener: OnSizeListener) {
        sizeListener = listener
    }

    fun setOnTypeFaceListener(listener: OnTypeFaceListener) {
        typefaceListener = listener
    }


    interface OnSizeListener {
        fun onSizeSelected(size: Int?)
    }

    interface OnTypeFaceListener {
        fun onTypefaceSelected(typeface: Typeface?)
    }
}
