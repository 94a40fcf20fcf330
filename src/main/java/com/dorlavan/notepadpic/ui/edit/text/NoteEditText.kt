/*
 * A text field that blocks copy, share and select-all when the text involved is over a byte limit,
 * and shows a message instead. Every context-menu action is logged first. If the size check
 * throws, the selection indices and the selected text are logged, and the action then goes ahead.
 */
package com.dorlavan.notepadpic.ui.edit.text

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.dorlavan.notepadpic.R
import analytics.ErrorReporter
import reporting.CrashReporting
import ui.MessageHelper

class NoteEditText : AppCompatEditText {
  /**
   * The lazy delegate creates the reporter on the first context-menu action.
   */
  private val crashlytics: ErrorReporter by lazy(CrashReporting.Factory)

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

  // true when the text in [start, end) takes more than 204800 bytes as UTF-8
  fun isOverSizeLimit(start: Int, end: Int): Boolean {
    // A backward selection (start after end) is read in order. Throws if out of bounds; the caller's
    // catch then lets the action go ahead.
    val text: String = text.toString().substring(minOf(start, end), maxOf(start, end))
    // The limit is 200 × 1024 bytes. For example, 100000 three-byte characters make 300000 bytes
    // and are blocked, while 100000 ASCII characters make 100000 bytes and pass.
    return text.toByteArray().size > 204800
  }

  override fun onTextContextMenuItem(id: Int): Boolean {
    crashlytics.log(
      "onTextContextMenuItem action: " + when (id) {
        android.R.id.copy, android.R.id.shareText -> "copy"
        android.R.id.selectAll -> "selectAll"
        else -> id.toString()
      }
    )
    try {
      // `&&` binds tighter than `||`. The selection is checked for all three actions. Select-all
      // is also blocked when the whole text is over the limit, even if the current selection is
      // small.
      if (listOf(android.R.id.copy, android.R.id.shareText, android.R.id.selectAll).contains(id) && isOverSizeLimit(
          selectionStart, selectionEnd
        ) || id == android.R.id.selectAll && isOverSizeLimit(0, length())
      ) {
        crashlytics.log(context.getString(R.string.m_large_data))
        crashlytics.report(Throwable(context.getString(R.string.m_large_data)))
        MessageHelper.show(R.string.m_large_data, context)
        // Returning true consumes the action, so super never copies, shares or selects.
        return true
      }
    } catch (t: Throwable) {
      crashlytics.report(t)
      crashlytics.log(("onTextContextMenuItem: Throwable"))
      try {
        crashlytics.log(("index: " + selectionStart + ", " + selectionEnd))
        // This runs only for a forward, non-empty selection starting at 0 or later. A backward or
        // empty selection logs only the indices.
        if (selectionStart in 0..<selectionEnd) {
          val text: String = text.toString().substring(selectionStart, selectionEnd)
          crashlytics.log("text: $text")
          crashlytics.log("size: " + text.toByteArray().size)
        }
      } catch (tt: Throwable) {
        crashlytics.log(("onTextContextMenuItem selectedText: Throwable"))
        crashlytics.report(tt)
      }
    }
    // This is reached when the check passes or when it throws.
    return super.onTextContextMenuItem(id)
  }
}
