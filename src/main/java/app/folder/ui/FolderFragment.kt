/*
 * Shows the folders in a list with an add row after it, and saves the edited list from a menu
 * action. Three observers follow the view model's uiState: new data goes into the folder adapter,
 * errors become toasts, and isLoading decides whether the apply item is visible. Any change the
 * adapter reports sets isLoading to true, which shows apply, and each new data list sets it back
 * to false, which hides it.
 */
package app.folder.ui

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.recyclerview.widget.ConcatAdapter
import com.dorlavan.notepadpic.R
import com.dorlavan.uicore.viewBindingByLazy
import app.notes.data.Folder
import com.dorlavan.notepadpic.databinding.FrFolderListBinding
import app.ui.sort.ItemViewHolder
import app.ui.sort.AddItemAdapter
import app.ui.sort.SortableAdapter
import ui.MessageHelper

class FolderFragment : Fragment(R.layout.fr_folder_list), MenuProvider {

    val binding: FrFolderListBinding by viewBindingByLazy {
        FrFolderListBinding.bind(requireView())
    }

    private val viewModel: FolderViewModel by activityViewModels()

    /**
     * Cleared in onDestroyView, so callbacks that run after the view is gone find null and do
     * nothing.
     */
    private var folderAdapter: FolderListAdapter? = null

    private var toggleMenuItem: MenuItem? = null

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.folder_menu, menu)
        toggleMenuItem = menu.findItem(R.id.apply)

        // Observed with the view's lifecycle, which exists here because the provider is only added
        // in onViewCreated with that same owner.
        val actionVisibility = viewModel.uiState
            .map { it.isLoading }
            .distinctUntilChanged()
        actionVisibility.observe(viewLifecycleOwner) {
            toggleMenuItem?.isVisible = it
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        folderAdapter = null
        requireActivity().removeMenuProvider(this)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.apply -> {
                val activity = requireActivity()
                // With nothing focused, a new unattached view stands in so the call still has a
                // view to read a token from.
                val view = activity.currentFocus ?: View(activity)
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)

                // Returns true, consuming the click, when the adapter is already gone.
                val list: MutableList<Folder> = folderAdapter?.displayItems ?: return true
                val used = mutableListOf<String>()
                // Names are compared exactly, so "A" and "a" differ; for A, B, A the third item
                // finds A already used, shows the message, and nothing is saved.
                for (item in list) {
                    if (used.contains(item.name)) {
                        val context = requireContext()
                        MessageHelper.show(R.string.folder_names_not_unique, context)
                        return true
                    }
                    used += item.name
                }
                viewModel.updateFoldersWithinList(list)
                true
            }
            else -> false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)

        val folderListAdapter = FolderListAdapter()
        folderListAdapter.removeListener = FolderItemListener(this)
        folderListAdapter.dataChangeListener = SortableAdapter.DataChangeListener {
            viewModel.setLoading(true)
        }

        // Taps on the add row go through the field rather than the local, so they do nothing once
        // the view is destroyed.
        val addItemAdapter = AddItemAdapter().also { adapter ->
            adapter.listener = ItemViewHolder.ClickListener { folderAdapter?.addNewItem() }
        }
        folderAdapter = folderListAdapter

        val fragAdapter = ConcatAdapter(folderListAdapter, addItemAdapter)
        binding.recyclerView.apply {
            adapter = fragAdapter
        }
        folderAdapter?.touchHelper?.attachToRecyclerView(binding.recyclerView)

        viewModel.uiState.map { it.data }
            .distinctUntilChanged()
            .observe(viewLifecycleOwner) { data ->
                if (data != null) {
                    // The adapter gets new Folder objects built from the same four fields, not the
                    // ones held in the view model's state.
                    folderAdapter?.submitList(data.map { Folder(it.id, it.sortNum, it.name, it.isAll) })
                    viewModel.setLoading(false)
                }
            }

        viewModel.uiState.map { it.errorEntity }
            .distinctUntilChanged()
            .observe(viewLifecycleOwner) {
                if (it != null) {
                    val context = requireContext()
                    val error = MessageHelper.formatMessage(context, it.error.toString())
                    Toast.makeText(context, error, Toast.LENGTH_LONG).show()
                }
            }
    }

}
