/*
 * A ViewPager2 shows one page per folder plus a final folder-editor page. The pager's adapter
 * exists only between onViewCreated and onDestroyView. The folder list comes from the
 * activity-scoped FolderViewModel and replaces the adapter's data on each change. Each page change
 * hides the keyboard, sets the action-bar title, and tells the host activity through
 * IMainListener. The activity is cast to IMainListener in onAttach.
 */
package com.dorlavan.notepadpic.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.dorlavan.notepadpic.App
import com.dorlavan.notepadpic.R
import com.dorlavan.notepadpic.databinding.FrMainBinding
import com.dorlavan.notepadpic.ui.edit.EditActivity
import com.dorlavan.uicore.setEdgeToEdge
import com.dorlavan.uicore.viewBindingByLazy
import app.notes.data.Note
import app.notes.list.FolderNotesFragment
import app.notes.list.FolderPagerAdapter
import ads.AdViewModel
import app.folder.ui.FolderViewModel

class MainFragment : Fragment(R.layout.fr_main) {
  companion object {
    /**
     * This relies on `adapter!!`, so it is called only while the view exists. Example: with 3
     * folders, page 3 is the editor page.
     */
    private fun onPageChanged(fragment: MainFragment, i: Int) {
      // the extra page after the last folder
      val isFolderEditorPage = fragment.adapter!!.folders.size == i
      val activity = fragment.requireActivity()
      // If no view has focus, a new View stands in so that a window token can still be read.
      val view = activity.currentFocus ?: View(activity)
      val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
      imm.hideSoftInputFromWindow(view.windowToken, 0)
      val actionBar = (fragment.requireActivity() as AppCompatActivity).supportActionBar
      actionBar?.setTitle(if (isFolderEditorPage) R.string.action_select_notes else R.string.app_name)
      // Folder pages show the FABs; the folder editor page hides them.
      fragment.listener?.onModeChanged(isFolderEditorPage)
    }
  }

  private val notesViewModel: FolderViewModel by activityViewModels()
  private val adViewModel: AdViewModel by activityViewModels()
  private val binding: FrMainBinding by viewBindingByLazy { FrMainBinding.bind(requireView()) }
  private var adapter: FolderPagerAdapter? = null

  private var listener: IMainListener? = null


  fun openNote(note: Note) {
    // folderId is set to the current folder's id, or 0 on the folder editor page.
    note.folderId = if (binding.pager.currentItem < notesViewModel.folders.size) {
      notesViewModel.folders[binding.pager.currentItem].id
    } else {
      0L
    }
    val intent = Intent(requireContext(), EditActivity::class.java)
    intent.putExtra("EditActivity.note", note)
    startActivity(intent)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Dropping the reference lets the next onViewCreated build a fresh adapter.
    adapter = null
  }


  fun closeChildFragmentsExcept(parentFragment: Fragment?) {
    for (fragment in childFragmentManager.fragments) {
      // A null argument reloads every FolderNotesFragment.
      if (fragment is FolderNotesFragment && (parentFragment == null || parentFragment != fragment)) {
        fragment.reloadNotes()
      }
    }
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // The cast throws if the host activity does not implement IMainListener.
    listener = requireActivity() as IMainListener
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val activity = requireActivity()
    setEdgeToEdge(activity, true)
    // The ad view follows adsEnabled only while the view lifecycle is active.
    App.components.adManager.createAdView(binding.adviewContainer)
      .observeAds(adViewModel.adsEnabled, viewLifecycleOwner)
    adapter = FolderPagerAdapter(this)
    adapter!!.listener = object : FolderNotesFragment.Listener {
      override fun onModeChanged(isSelecting: Boolean) {
        listener?.onModeChanged(isSelecting)
      }

      override fun onPageSelectionChanged() {
        // The current page's fragment is looked up by "f" plus its item id, the tag form
        // FragmentStateAdapter gives its fragments. If nothing is found, currentFragment is null
        // and every folder page reloads.
        val id = binding.pager.adapter?.getItemId(binding.pager.currentItem)
        val currentFragment =
          childFragmentManager.findFragmentByTag("f$id")
        closeChildFragmentsExcept(currentFragment)
      }
    }
    binding.pager.adapter = adapter
    // Every tab gets the same icon. Tabs and pages are linked by position.
    TabLayoutMediator(binding.tab, binding.pager) { tab, _ -> tab.setIcon(R.drawable.ic_drawer) }.attach()
    binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
      override fun onPageSelected(i: Int) {
        super.onPageSelected(i)
        onPageChanged(this@MainFragment, i)
      }
    })

    // distinctUntilChanged passes only a changed folder list to the observer. A null list is
    // ignored.
    notesViewModel.uiState.map { it.data }
      .distinctUntilChanged()
      .observe(viewLifecycleOwner) { folders ->
        folders?.let {
          var pageIndex = binding.pager.currentItem
          // A change in folder count resets to page 0. For example, adding a fifth folder while on
          // page 2 jumps to page 0, but renaming a folder keeps page 2.
          if (adapter?.folders?.size != it.size) {
            pageIndex = 0
          }
          adapter?.folders = it
          adapter?.notifyDataSetChanged()
          binding.pager.currentItem = pageIndex
          // This is applied directly so that the title, keyboard and FAB mode match the new data.
          onPageChanged(this, pageIndex)
        }
      }
  }


  /**
   * The host activity implements this. It receives true on the folder editor page or while notes
   * are being selected.
   */
  interface IMainListener {
    fun onModeChanged(isSelectProgress: Boolean)
  }
}
