/*
 * Shows a single add row whose clicks go to listener. Subclasses can extend it but cannot change
 * the row count.
 */
package app.ui.sort

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorlavan.notepadpic.databinding.ItemAddBinding

open class AddItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var listener: ItemViewHolder.ClickListener? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ) = ItemViewHolder(
        ItemAddBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        ),
    ).apply {
        // The listener is copied when the holder is created, so later changes to the adapter's
        // listener skip existing holders.
        listener = this@AddItemAdapter.listener
    }

    /**
     * Always exactly one row, which binds no data.
     */
    final override fun getItemCount(): Int = 1

    /**
     * Nothing to bind: the row's content comes entirely from its layout.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
    }
}
