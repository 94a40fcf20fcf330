/*
 * Drives the editor for one note, showing its title and body in two text fields bound lazily from
 * the inflated view. On view creation it applies the saved text size and typeface, fills both
 * fields from note, and linkifies phone numbers, emails and web URLs in the body. It also installs
 * OwnerLinkMovement so that tapping a link offers to open it through a Snackbar. A shared
 * TextWatcher sets saveOnExit on any edit, and onNoteReady copies both fields back into note
 * before calling saveNote.
 */
package app.ui.edit

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.Spannable
import android.text.TextWatcher
import android.text.method.ArrowKeyMovementMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.google.android.material.snackbar.Snackbar
import com.dorlavan.notepadpic.R
import com.dorlavan.uicore.viewBindingByLazy
import com.vungle.warren.utility.AppHelpers
import com.dorlavan.notepadpic.databinding.FrEditTextBinding
import app.edit.FontHelper
import app.edit.NoteEditFragment

class EditNoteFragment : NoteEditFragment(R.layout.fr_edit_text) {
  /**
   * Binds through requireView(), so binding may only be read once the fragment has a view.
   */
  private val bindingDelegate = viewBindingByLazy { FrEditTextBinding.bind(requireView()) }
  val binding by bindingDelegate

  /**
   * Shared by title and body; because it is attached before the fields are filled, loading the
   * note's text also sets saveOnExit.
   */
  private val textWatcher = object : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
      saveOnExit = true
    }
    override fun afterTextChanged(editable: Editable) = Unit
  }

  /**
   * Reaches the fragment by casting itself to OwnerLinkMovement, so only that subclass can be
   * used.
   */
  abstract class LinkClickMovement : ArrowKeyMovementMethod() {
    override fun onTouchEvent(widget: TextView,
                              buffer: Spannable,
                              event: MotionEvent): Boolean {
      when (event.action) {
        MotionEvent.ACTION_UP -> {
          val x = event.x.toInt()
          val y = event.y.toInt()
          // Turns the touch point into layout coordinates by subtracting the padding and adding
          // the scroll; for example, x 100 with left padding 16 and scrollX 40 gives posX 124.
          var posX = x - widget.totalPaddingLeft
          var posY = y - widget.totalPaddingTop
          posX += widget.scrollX
          posY += widget.scrollY
          val layout = widget.layout
          val line = layout.getLineForVertical(posY)
          val off = layout.getOffsetForHorizontal(line, posX.toFloat())
          // A zero-length range selects the spans covering the touched character; only the first
          // URL is offered.
          val links = buffer.getSpans(off, off, URLSpan::class.java)
          if (links.isNotEmpty()) {
            val url = links[0].url
            this as OwnerLinkMovement // the owning fragment is held by the subclass
            val view = owner.binding.editNote
            Snackbar.make(view, view.resources.getText(R.string.message_open_link), Snackbar.LENGTH_SHORT).apply {
              setAction(android.R.string.ok) { owner.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
            }.show()
          }
        }
      }
      // Every event still reaches the arrow-key handling, so taps keep moving the cursor.
      return super.onTouchEvent(widget, buffer, event)
    }
  }

  val titleText: String get() = binding.editTitle.text.toString()

  override fun onTextEntered(text: String) {
    binding.editNote.text?.insert(binding.editNote.selectionStart, text)
  }
  /**
   * True only when title and body are both empty.
   */
  override fun isSaved(): Boolean {
    return titleText.isEmpty() && binding.editNote.text.toString().isEmpty()
  }
  override fun onViewBound(view: View) {
    val gradient = view.findViewById<View>(R.id.scrollView)!!.background as GradientDrawable
    gradient.run { setColor(note.getDisplayColor(view.context)) }
  }
  override fun onNoteReady() {
    note.title = titleText
    note.content = binding.editNote.text.toString()
    saveNote()
  }
  override fun onSizeChanged(size: Int?) {
    // A null size falls back to the def_text_size integer resource.
    binding.editTitle.run { textSize = (size ?: context.resources.getInteger(R.integer.def_text_size)).toFloat() }
    binding.editNote.run { textSize = (size ?: context.resources.getInteger(R.integer.def_text_size)).toFloat() }
  }
  override fun onTypefaceChanged(typeface: Typeface?) {
    // The title stays bold whatever family is chosen.
    binding.editTitle.run { setTypeface(typeface, Typeface.BOLD) }
    binding.editNote.run { setTypeface(typeface) }
  }
  override fun createShareIntent(): Intent {
    val body = binding.editNote.text.toString()
    // The title goes in as subject and title, and the body as text and template.
    return Intent(Intent.ACTION_SEND).apply {
      type = "text/plain"
      putExtra(Intent.EXTRA_SUBJECT, titleText)
      putExtra(Intent.EXTRA_TITLE, titleText)
      putExtra(Intent.EXTRA_TEXT, body)
      putExtra(Intent.EXTRA_TEMPLATE, body)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.editTitle.imeOptions = EditorInfo.IME_ACTION_NEXT
    binding.editTitle.setRawInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
    binding.editTitle.addTextChangedListener(textWatcher)
    binding.editNote.addTextChangedListener(textWatcher)

    if (!AppHelpers.isDayMode(view.context)) {
      (view.findViewById<View>(R.id.scrollView)!!.background as GradientDrawable).setColor(Color.WHITE)
    }

    onSizeChanged(FontHelper.getSavedTextSize(requireContext()))
    onTypefaceChanged(FontHelper.loadFont(requireContext(), PreferenceManager.getDefaultSharedPreferences(requireContext()).getString("pref_text_typeface", "")!!))

    binding.editTitle.setText(note.title)
    binding.editNote.setText(note.content)
    binding.editNote.setSelection(0)
    Linkify.addLinks(binding.editNote, Linkify.PHONE_NUMBERS
        or Linkify.EMAIL_ADDRESSES
        or Linkify.WEB_URLS)
    // Set after Linkify, which may install its own link movement method on the body.
    binding.editNote.movementMethod = OwnerLinkMovement(this)

    if (!isNewNote) {
      // Undoes the flag raised by setText above, so an unedited existing note is not saved on
      // exit, while a new note keeps it.
      saveOnExit = false
    }

    if (binding.editNote.text.toString().isEmpty()) {
      // For an empty body, focus it and raise the keyboard 200 ms later through the view's message
      // queue.
      binding.editNote.run { postDelayed({ initKeyboard() }, 200) }
    }
    onViewBound(view)
  }
}

/** Focuses the field and opens the soft keyboard on it. */
private fun EditText.initKeyboard() {
  requestFocus()
  (context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager)
    .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}
