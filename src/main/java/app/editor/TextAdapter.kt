/*
 * Styles the add-item row of an AddItemAdapter with the adapter's typeface and its text size, or
 * the default size resource when none is set. Each new holder also gets the adapter's listener.
 */
package app.editor

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.sort.ItemViewHolder
import app.ui.sort.AddItemAdapter
import com.dorlavan.notepadpic.R
import com.dorlavan.notepadpic.databinding.ItemAddBinding

class TextAdapter : AddItemAdapter() {

	var textSize: Int? = null
	var typeface: Typeface? = null

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		holder as TextViewHolder
		holder.binding.tvAdd.apply {
			textSize = this@TextAdapter.textSize?.toFloat() ?: context.resources.getInteger(R.integer.default_text_size).toFloat()
			typeface = this@TextAdapter.typeface
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
		val binding = ItemAddBinding.inflate(LayoutInflater.from(parent.context), parent, false)
		return TextViewHolder(binding).apply {
			// The listener is copied when the holder is made, so setting it on the adapter later
			// leaves existing holders unchanged.
			this.listener = this@TextAdapter.listener
		}
	}
}
