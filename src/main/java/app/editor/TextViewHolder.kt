/*
 * Wraps an add-item binding as an ItemViewHolder for TextAdapter.
 */
package app.editor

import app.ui.sort.ItemViewHolder
import com.dorlavan.notepadpic.databinding.ItemAddBinding

class TextViewHolder(val binding: ItemAddBinding) : ItemViewHolder(binding)
