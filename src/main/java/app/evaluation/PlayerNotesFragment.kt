/*
 * Shows a player's notes in a two-column staggered grid, paged and refreshed through a view model
 * shared with the parent fragment, and lets the user filter, edit and delete them. Clicks from
 * grid rows, the two filter labels and the error button all pass through onClick, which opens an
 * option sheet, navigates to the edit dialog, refetches or asks to confirm a delete. Three
 * observers turn list, update and delete results into adapter changes or snackbars, and a page-1
 * result resets the scroll listener and clears the adapter before items are set. Edited note text
 * comes back as a PlayerNotes event, which onEvent sends to updateNote.
 */
package app.evaluation

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.cyrelin.app.R
import app.coach.CoachOptionsSheet
import com.cyrelin.app.evaluation.adapter.PlayerNotesAdapter
import app.util.showSnackbar
import app.util.ifNotNull
import app.util.isNetworkAvailable
import app.util.navigate
import app.util.observe
import com.bumptech.glide.RequestManager
import app.network.ApiResult
import app.ui.base.BaseFragment
import app.ui.filter.PlayerNotes
import app.util.OnItemClickListener
import app.utils.typeOptions
import app.utils.eventOptions
import kotlinx.android.synthetic.main.fragment_player_evaluation_player_notes.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import com.bumptech.glide.Glide

class PlayerNotesFragment : BaseFragment(R.layout.fragment_player_evaluation_player_notes) {
    /**
     * Scoped to the parent fragment, so filters and paging state are shared with it;
     * parentFragment!! throws if this fragment is not nested when the view model is first read.
     */
    val viewModel: EvaluationViewModel by viewModel(
        owner = { ViewModelOwner.from(parentFragment!!) }
    )

    // Views handed to the progress layout once notes are loaded
    private val progressLayoutIds = listOf(
        R.id.typeTextView,
        R.id.eventTextView,
        R.id.coachesNotesTextView
    )

    /**
     * Lazy because requireContext() throws before attachment; the first read happens in
     * onViewCreated, when a context exists.
     */
    private val typeOptions by lazy {
        requireContext().typeOptions()
    }

    private val eventOptions by lazy {
        requireContext().eventOptions()
    }

    /**
     * Assigned in onViewCreated; onClick or onEvent reaching it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var playerNotesAdapter: PlayerNotesAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val requestManager = Glide.with(this)

        playerNotesAdapter = PlayerNotesAdapter(
            requestManager,
            clickListener
        )
        // With a zero change duration, rows changed by updateItem redraw at once instead of
        // cross-fading.
        section1RecyclerView.itemAnimator?.changeDuration = 0

        section1RecyclerView.adapter = playerNotesAdapter
        // The same adapter instance is set again inside setupRecyclerView, which also installs the
        // two-span staggered grid.
        progressLayout.setRecyclerView(section1RecyclerView)
        progressLayout.setupRecyclerView {
            staggeredGridLayoutManager(2)
            adapter = playerNotesAdapter
        }

        // When shouldRetry() is false nothing is fetched, so the spinner must be stopped here or
        // it keeps spinning.
        progressLayout.setOnSwipeRefreshLayout {
            when (viewModel.shouldRetry()) {
                true -> viewModel.fetchNotes(
                    playerNotesAdapter.shouldRefresh()
                )
                else -> progressLayout.setRefreshing(false)
            }
        }
        progressLayout.setOnLoadMore {
            viewModel.fetchNotes(playerNotesAdapter.shouldRefresh())
        }

        // The option lists ride on the view tags; onClick reads them back with a safe cast, and if
        // the cast fails no sheet opens.
        typeTextView.tag = typeOptions
        eventTextView.tag = eventOptions

        typeTextView.setOnClickListener(clickListener)
        eventTextView.setOnClickListener(clickListener)

        // With no player filter chosen yet, the notes label starts visible.
        if (viewModel.playerInfo == null) {
            coachesNotesTextView.setText(R.string.label_coach_notes_not_seen_by_player)
            coachesNotesTextView.visibility = View.VISIBLE
        }

        // A Success with data clears the grid first only for page 1; if the inner list is null,
        // the grid is cleared but showContent is never called.
        viewLifecycleOwner.observe(viewModel.notesLiveData) {
            if (it is ApiResult.Success && it.data != null) {
                if (viewModel.page == 1) {
                    progressLayout.scrollListener?.reset()
                    playerNotesAdapter.clear()
                }
                it.data.data.ifNotNull { list ->
                    progressLayout.showContent(progressLayoutIds)
                    playerNotesAdapter.setItems(list)
                }
            }

            // Any result other than Success or Loading counts as a failure; on page 1 the grid is
            // emptied so earlier items are not left behind, and Idle maps to the no-internet
            // message.
            if (it !is ApiResult.Success &&
                it !is ApiResult.Loading
            ) {
                if (viewModel.page == 1) {
                    progressLayout.scrollListener?.reset()
                    playerNotesAdapter.clear()
                }

                when (it) {
                    is ApiResult.ServerError ->
                        showSnackbar(this@PlayerNotesFragment.view!!, it.errorMessage, isError = true)
                    is ApiResult.ApiError -> showSnackbar(this@PlayerNotesFragment.view!!, it.apiErrorMessage, isError = true)
                    is ApiResult.Idle ->
                        showSnackbar(this@PlayerNotesFragment.view!!, R.string.no_internet_message)
                    else -> {}
                }
            }
        }

        // A successful update replaces the matching row through updateItem; failures are reported
        // the same way as list failures.
        viewLifecycleOwner.observe(viewModel.noteUpdateLiveData) {
            if (it is ApiResult.Success && it.data != null) {
                playerNotesAdapter.updateItem(it.data.data)
            }

            if (it !is ApiResult.Success &&
                it !is ApiResult.Loading
            ) {
                when (it) {
                    is ApiResult.ServerError ->
                        showSnackbar(this@PlayerNotesFragment.view!!, it.errorMessage, isError = true)
                    is ApiResult.ApiError -> showSnackbar(this@PlayerNotesFragment.view!!, it.apiErrorMessage, isError = true)
                    is ApiResult.Idle ->
                        showSnackbar(this@PlayerNotesFragment.view!!, R.string.no_internet_message)
                    else -> {}
                }
            }
        }

        viewLifecycleOwner.observe(viewModel.noteDeleteLiveData, EvaluationStateObserver(this))
    }

    /**
     * Property initializers run at construction, so this listener already exists when
     * onViewCreated passes it to the adapter, even though it is declared below.
     */
    private val clickListener = object : OnItemClickListener() {
        override fun onItemClick(view: View) {
            this@PlayerNotesFragment.onClick(view)
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when(view?.id) {
            R.id.errorButton -> {
                viewModel.fetchNotes(playerNotesAdapter.shouldRefresh())
            }
            R.id.typeTextView -> {
                // The safe cast checks only that the tag is an ArrayList; the element type is not
                // verified.
                val tag = view?.tag as? ArrayList<Parcelable>
                tag?.let {
                    val fragmentManager = childFragmentManager
                    val selectedOption = viewModel.playerInfo
                    val sheet = CoachOptionsSheet()
                    sheet.onOptionSelected = { selected ->
                        if (! (viewModel.playerInfo?.id == selected?.id)) {
                            coachesNotesTextView.visibility =
                                if (selected?.id == 222) View.VISIBLE
                                else View.GONE
                            viewModel.playerInfo = selected
                            viewModel.fetchNotes(playerNotesAdapter.shouldRefresh())
                        }
                    }
                    // The sheet receives the option list and, only when one exists, the current
                    // selection.
                    sheet.arguments = Bundle().apply {
                        putParcelableArrayList("INTENT_EXTRA_CREATE_PROGRAM_OPTIONS", it)
                        if (selectedOption != null) {
                            putParcelable("INTENT_EXTRA_CREATE_PROGRAM_SELECTED_OPTION", selectedOption)
                        }
                    }
                    sheet.show(fragmentManager, "Filter")
                }
            }
            R.id.eventTextView -> {
                val tag = view?.tag as? ArrayList<Parcelable>
                tag?.let {
                    val fragmentManager = childFragmentManager
                    val selectedOption = viewModel.teamInfo
                    val sheet = CoachOptionsSheet()
                    sheet.onOptionSelected = { selected ->
                        if (! (viewModel.teamInfo?.id == selected?.id)) {
                            viewModel.teamInfo = selected
                            viewModel.fetchNotes(playerNotesAdapter.shouldRefresh())
                        }
                    }
                    sheet.arguments = Bundle().apply {
                        putParcelableArrayList("INTENT_EXTRA_CREATE_PROGRAM_OPTIONS", it)
                        if (selectedOption != null) {
                            putParcelable("INTENT_EXTRA_CREATE_PROGRAM_SELECTED_OPTION", selectedOption)
                        }
                    }
                    sheet.show(fragmentManager, "Filter")
                }
            }
            R.id.editImageView -> {
                // The row's tag holds its adapter position; getOrNull gives null for a position
                // past the end, and a non-Int tag throws on this cast.
                val note = playerNotesAdapter.items.getOrNull(view?.tag as Int)
                // Empty text and the literal string "null" both become an empty string, while a
                // null notes field leaves noteValue null.
                val noteValue = note?.notes?.let {
                    if (it.isEmpty() || it == "null") ""
                    else it
                }
                this.navigate(
                    R.id.action_playerEvaluationNotesFragment_to_editPlayerNotesDialog
                ) {
                    // -1 is sent when no note was found; the note type is 111 when the player
                    // filter id is 222, else 112.
                    putInt("INTENT_EXTRA_ID", note?.id ?: -1)
                    putString("INTENT_EXTRA_NAME", viewModel.selectedPlayer?.username)
                    putString("INTENT_EXTRA_NOTE", noteValue)
                    putInt(
                        "INTENT_EXTRA_NOTE_TYPE",
                        if (viewModel.playerInfo?.id == 222) 111 else 112
                    )
                }
            }
            R.id.deleteImageView -> {
                // Connectivity is checked before the confirm dialog appears, so offline taps only
                // show a snackbar.
                if (requireContext().isNetworkAvailable()) {
                    AlertDialog.Builder(requireContext()).run {
                        setMessage(R.string.msg_confirm_delete_note)
                        // The position is read from the tag again when Yes is pressed, and
                        // deleteNote may receive null if that position no longer exists.
                        this.setPositiveButton(R.string.button_yes) {_, _ ->
                            (view?.tag as? Int)?.let { position ->
                                viewModel.deleteNote(
                                    playerNotesAdapter.items.getOrNull(position)
                                )
                            }
                        }
                        this.setNegativeButton(R.string.button_no) { dialog, _ ->
                            dialog.dismiss()
                        }
                        // run returns the created dialog, which apply then shows.
                        create()
                    }.apply {
                        show()
                    }
                } else showSnackbar(this.view!!, R.string.no_internet_message)
            }
        }
    }

    /**
     * A note whose id is not in the adapter is ignored; for example an event with id 7 matching
     * index 3 calls updateNote(items[3], new text, 7) when online.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(notes: PlayerNotes) {
        playerNotesAdapter.items.indexOfFirst {
            it?.id == notes.id
        }.takeIf {
            it != -1
        }?.let {
            if (requireContext().isNetworkAvailable()) {
                playerNotesAdapter.items.getOrNull(it)?.let {
                    viewModel.updateNote(it, notes.notes, it.id)
                }
            } else showSnackbar(view!!, R.string.no_internet_message)
        }
    }
}
