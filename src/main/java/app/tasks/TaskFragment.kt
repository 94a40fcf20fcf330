/*
 * Shows a note as an editable checklist and keeps it in step with the note's title and content. A
 * ConcatAdapter stacks a title row, the sortable task rows and an "add" row. TaskViewModel parses
 * the note content into tasks, which are submitted to the items adapter. Edits set saveOnExit
 * through the adapters' listeners. When saving or sharing, the displayed tasks are turned back
 * into text through the view model.
 */
package app.tasks

import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.ConcatAdapter
import app.di.CreatorMerger
import app.edit.FontHelper
import app.edit.NoteEditFragment
import app.editor.EditAdapter
import app.editor.SortableListAdapter
import app.editor.TextAdapter
import app.notes.data.DataSource
import app.notes.data.InstanceProvider
import app.notes.data.Task
import app.repository.RepositoryFactory
import app.storage.FolderStore
import app.ui.anim.ViewModelFactory
import app.ui.sort.ItemViewHolder
import app.ui.sort.ScrollToHolderRunnable
import app.ui.sort.SortableAdapter
import com.dorlavan.notepadpic.R
import com.dorlavan.notepadpic.databinding.FrEditTasksBinding
import com.dorlavan.uicore.viewBindingByLazy

class TaskFragment : NoteEditFragment(R.layout.fr_edit_tasks) {

    lateinit var viewModelFactory: ViewModelProvider.Factory
    val headerAdapter = EditAdapter()
    val itemsAdapter = SortableListAdapter()
    private val footerAdapter = TextAdapter()
    val binding by viewBindingByLazy { FrEditTasksBinding.bind(requireView()) }
    private val viewModel by viewModels<TaskViewModel> { viewModelFactory }

    /**
     * Appends a task after the last row, refreshes the rows from there on, then passes the new
     * position to removeListener, which scrolls to that row and focuses it.
     */
    override fun onTextEntered(text: String) {
        val position = itemsAdapter.itemCount
        itemsAdapter.items.add(position, Task(name = text))
        itemsAdapter.notifyItemInserted(position)
        itemsAdapter.notifyItemRangeChanged(position, itemsAdapter.itemCount)
        itemsAdapter.removeListener?.onItemRemoved(position)
        itemsAdapter.notifyListener()
    }

    /**
     * With no title and no named task the checklist is empty and is not saved (a new one shows a
     * blank row).
     */
    override fun isSaved() = headerAdapter.text.isEmpty() && itemsAdapter.displayItems.all { it.name.isEmpty() }

    override fun onViewBound(view: View) {
        val taskColor = note.getDisplayColor(view.context)
        (binding.recyclerView.background as GradientDrawable).setColor(taskColor)
    }

    /**
     * Writes the current title and the rebuilt task text into the note before saving it, so the
     * stored note matches what is on screen.
     */
    override fun onNoteReady() {
        note.title = headerAdapter.text
        note.content = buildTaskText()
        saveNote()
    }

    /**
     * The header and footer each hold one row at local position 0, so only that row is refreshed.
     * Every task row is rebound.
     */
    override fun onSizeChanged(size: Int?) {
        headerAdapter.textSize = size
        headerAdapter.notifyItemChanged(0)
        itemsAdapter.textSize = size
        itemsAdapter.notifyItemRangeChanged(0, itemsAdapter.itemCount)
        footerAdapter.textSize = size
        footerAdapter.notifyItemChanged(0)
    }

    override fun onTypefaceChanged(typeface: Typeface?) {
        headerAdapter.typeface = typeface
        headerAdapter.notifyItemChanged(0)
        itemsAdapter.typeface = typeface
        itemsAdapter.notifyItemRangeChanged(0, itemsAdapter.itemCount)
        footerAdapter.typeface = typeface
        footerAdapter.notifyItemChanged(0)
    }

    /**
     * The same task text goes into both EXTRA_TEXT and EXTRA_TEMPLATE, and the title into both
     * subject and title.
     */
    override fun createShareIntent(): Intent {
        val text = buildTaskText()
        return Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, headerAdapter.text)
            putExtra(Intent.EXTRA_TITLE, headerAdapter.text)
            putExtra(Intent.EXTRA_TEXT, text)
            putExtra(Intent.EXTRA_TEMPLATE, text)
        }
    }

    /**
     * For tasks ("milk", checked) and ("eggs", unchecked) this gives "✓ milk\n✗ eggs".
     */
    fun buildTaskText(): String = viewModel.toLines(itemsAdapter.displayItems).joinToString("\n")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = view.context
        val storeProvider = InstanceProvider(FolderStore<Any>(context), 0)
        val repositoryFactory = RepositoryFactory(storeProvider)
        val sourceProvider = InstanceProvider(DataSource.Default, 1)
        // Must be assigned before viewModel is first read, because the viewModels delegate is lazy
        // and calls this lateinit factory on first access, at the observe call below.
        viewModelFactory = ViewModelFactory(CreatorMerger.merge(repositoryFactory, sourceProvider))
        headerAdapter.listener = EditAdapter.OnDataChangedListener { saveOnExit = true }
        itemsAdapter.dataChangeListener = SortableAdapter.DataChangeListener { saveOnExit = true }
        // Called after an insert: scrolls to the new row and focuses it. The +1 skips the title
        // row in front of the tasks.
        itemsAdapter.removeListener = SortableAdapter.ItemRemoveListener { position ->
            val recyclerView = binding.recyclerView
            recyclerView.scrollToPosition(position + 1)
            recyclerView.post(ScrollToHolderRunnable(recyclerView, position + 1))
        }
        // The add row appends an empty task.
        footerAdapter.listener = ItemViewHolder.ClickListener { onTextEntered("") }

        // The order header, items, footer is what makes task position p sit at list position p +
        // 1.
        binding.recyclerView.adapter = ConcatAdapter(headerAdapter, itemsAdapter, footerAdapter)
        // The cast fails unless the list's background is a GradientDrawable.
        onViewBound(view)
        itemsAdapter.itemTouchHelper.attachToRecyclerView(binding.recyclerView)

        // Only the data list is watched, and distinctUntilChanged skips updates where it stays
        // equal, such as error-only changes. A null list is ignored.
        viewModel.tasks.map { it.data }.distinctUntilChanged().observe(viewLifecycleOwner) { tasks ->
            val newTasks = tasks?.map { Task(it.name, it.isChecked) } ?: return@observe
            itemsAdapter.submitList(newTasks)
        }
        // Saved text size and typeface are applied before any content loads.
        onSizeChanged(FontHelper.getSavedTextSize(requireContext()))
        val fragmentContext = requireContext()
        val typefaceName = PreferenceManager.getDefaultSharedPreferences(fragmentContext)
            .getString("pref_text_typeface", "")!!
        onTypefaceChanged(FontHelper.loadFont(fragmentContext, typefaceName))

        headerAdapter.text = note.title
        headerAdapter.notifyItemChanged(0)
        // Parsing runs asynchronously, so the task rows arrive later through the observer above.
        viewModel.load(note.content)

        // An existing note is not saved on exit unless an edit sets saveOnExit again.
        if (!isNewNote) saveOnExit = false
        // Empty content gets one blank task row to type into.
        if (note.content.isEmpty()) onTextEntered("")
    }
}
