/*
 * On the adapter's item callback, scrolls the fragment's list to the given position and queues a
 * ScrollToHolderRunnable for it. It reads fragment.binding at call time, so the fragment's view
 * must still exist.
 */
package app.folder.ui

import app.ui.sort.ScrollToHolderRunnable
import app.ui.sort.SortableAdapter

/**
 * Called after a folder row is inserted: scrolls to it and focuses its name.
 */
class FolderItemListener(private val fragment: FolderFragment) : SortableAdapter.ItemRemoveListener {
    override fun onItemRemoved(position: Int) {
        val recyclerView = fragment.binding.recyclerView
        // Scroll first, then post the runnable so it runs on a later pass of the UI thread, after
        // the scroll request has been handled.
        recyclerView.scrollToPosition(position)
        recyclerView.post(ScrollToHolderRunnable(recyclerView, position))
    }
}
