/*
 * Preference row that opens a ThemeDialog on click and saves the theme the dialog reports back.
 * The click listener calls showThemeDialog, which makes this preference the dialog's listener, so
 * onThemeChanged receives the choice. Each bind resizes and tints the row's icon.
 */
package com.dorlavan.theme_lib

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue

import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

import ads.util.AdUtils
import themedialog.ThemeDialog
import viewutils.tint

class ThemePreference : Preference, ThemeDialog.ThemeListener {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        widgetLayoutResource = R.layout.theme_preference_widget
        onPreferenceClickListener =
            Preference.OnPreferenceClickListener { preference -> showThemeDialog(this, preference) }
    }

    override fun onThemeChanged(theme: String?) {
        // Non-persistent preferences drop the choice; a null theme is passed on unchanged.
        if (isPersistent) persistString(theme)
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val preferenceIcon = holder.findViewById(R.id.preferenceIcon)

        // 30 dp converted to pixels with the system display metrics and truncated; at density 2.0
        // that is 60 px.
        preferenceIcon.minimumHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            30f,
            Resources.getSystem().displayMetrics
        )
            .toInt()
        preferenceIcon.minimumWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            30f,
            Resources.getSystem().displayMetrics
        )
            .toInt()

        preferenceIcon.tint(AdUtils.getSecondaryColor(preferenceIcon.context))
    }

    companion object {
        @JvmStatic
        fun showThemeDialog(
            themePreference: ThemePreference,
            preference: Preference
        ): Boolean {
            // The preference's context must be an AppCompatActivity, or the cast throws
            // ClassCastException.
            ThemeDialog().apply {
                themeResId = AdUtils.getThemeResId(preference.context)
                listener = themePreference
            }.show((preference.context as AppCompatActivity).supportFragmentManager, "")

            // Returning true marks the click as handled.
            return true
        }
    }
}
