package app.editor

import app.ui.sort.ItemViewHolder

/**
 * Keeps the typed binding so TextAdapter can style tvAdd.
 */
class TextViewHolder(val binding: ItemAddBinding) : ItemViewHolder(binding)
