package app.ui.edit

import analytics.Analytics
import analytics.AnalyticsHolder
import android.app.Application
import com.dorlavan.notepadpic.R
import com.dorlavan.notepadpic.ui.edit.text.NoteEditText

class AnalyticsLoader(val editText: NoteEditText) : Function0<Analytics> {
  override fun invoke(): Analytics {
    // The application context must be an Application, or the cast below throws ClassCastException.
    val context = editText.context.applicationContext
    // the key is read, but its value is not used here
    (context as Application).getString(R.string.analytic_api_key)
    return lazy(LazyThreadSafetyMode.NONE, AnalyticsHolder.Factory.INSTANCE).value
  }
}
