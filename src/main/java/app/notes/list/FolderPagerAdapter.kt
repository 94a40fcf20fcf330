/*
 * Supplies the folder pager's pages: page i shows folder i, and the page after the last folder is
 * FolderFragment. Each page's id comes from its folder's hashCode, with 1L for the last page, so
 * the pager keeps a fragment while its id is still present.
 */
package app.notes.list

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.folder.ui.FolderFragment
import app.notes.data.Folder

class FolderPagerAdapter(fragment: Fragment) : FragmentStateAdapter(
    fragment.childFragmentManager, fragment.viewLifecycleOwner.lifecycle
) {
    var listener: FolderNotesFragment.Listener? = null
    var folders: List<Folder> = listOf()
        set(v) {
            field = v
        }

    /**
     * One page per folder plus a trailing FolderFragment page.
     */
    override fun getItemCount(): Int = folders.size + 1

    override fun getItemId(position: Int): Long = itemIds[position]

    /**
     * FragmentStateAdapter uses this with getItemId to decide which existing fragments to keep.
     */
    override fun containsItem(itemId: Long): Boolean = itemId in itemIds

    // One id per folder page plus a fixed id for the trailing folder page
    private val itemIds get(): List<Long> {
        // Folder hashCodes identify folder pages. 1L is the fixed id of the last page.
        return folders.map { it.hashCode().toLong() } + 1L
    }

    /**
     * Example: with three folders, positions 0 to 2 are folder pages and position 3, equal to
     * folders.size, is FolderFragment.
     */
    override fun createFragment(position: Int): Fragment = when (folders.size) {
        position -> FolderFragment()
        else -> FolderNotesFragment().apply {
            // FolderNotesFragment reads this position in onViewCreated to pick its folder.
            arguments = bundleOf(
                "arg_folder_position" to position
            )
            // The listener is copied at creation, so later changes to the adapter's listener do
            // not reach existing fragments.
            listener = this@FolderPagerAdapter.listener
        }
    }
}
