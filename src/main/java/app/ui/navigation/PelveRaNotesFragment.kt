/*
 * Shows the notes of a team evaluation in a paged, pull-to-refresh list, with two option filters
 * (type and event) and per-note edit and delete actions. Filter choices and the selected team are
 * written into an EvaluationViewModel shared with the parent fragment, and each change calls
 * fetchNotes. Three LiveData observers (list, single-note update, single-note delete) then patch
 * the TeamNotesAdapter or show a snackbar. Edited text comes back as a PlayerNotes EventBus event,
 * which is turned into a viewModel.updateNote call. Views are found through a cache that lives
 * only as long as the current view hierarchy.
 */
package app.ui.navigation

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.coach.CoachOptionsSheet
import app.coach.OptionsData
import app.evaluation.EvaluationViewModel
import app.util.ifNotNull
import app.util.isNetworkAvailable
import app.util.navigate
import app.util.observe
import app.util.showError
import app.util.showSnackbar
import app.util.OnItemClickListener
import app.network.ApiResult
import app.ui.base.BaseFragment
import app.ui.filter.PlayerNotes
import app.ui.notes.TeamNotesAdapter
import app.utils.eventOptions
import app.utils.typeOptions
import com.bumptech.glide.Glide
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.EvaluationNote
import com.cyrelin.app.ui.common.model.Team
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.textview.MaterialTextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import app.evaluation.*

class PelveRaNotesFragment : BaseFragment(R.layout.fragment_player_evaluation_player_notes){
    // Scoped to the parent fragment, so page, selected team and filter state are shared with it;
    // the first access throws if this fragment has no parent.
    val viewModel: EvaluationViewModel by viewModel(owner = { ViewModelOwner.from(parentFragment!!) })
    companion object {
        @JvmField
        val INITIAL_STATE = 0
    }
    // Maps view id to view, so repeated findCachedView calls skip findViewById; entries belong to
    // one view hierarchy only.
    private val viewCache = mutableMapOf<Int, View>()
    // Returns the cached view, else looks it up and caches it; returns null when the fragment has
    // no view yet or any more.
    fun findCachedView(id: Int): View? {
        return viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }
    }
    // Assigned in onViewCreated; click handlers and observers that touch it before then would
    // throw.
    lateinit var teamNotesAdapter: TeamNotesAdapter
    // Passed to showContent so these header views are made visible together with the loaded list.
    private val notesViewIds = listOf(R.id.typeTextView, R.id.eventTextView, R.id.coachesNotesTextView)
    
    // Lazy because requireContext only works once attached; both lists are first read in
    // onViewCreated and stored as the views' tags.
    private val typeOptions by lazy { requireContext().typeOptions() }
    private val eventOptions by lazy { requireContext().eventOptions() }

    // Funnels adapter item clicks and the two filter views' clicks into onClick, so all click
    // handling goes through one when-block.
    private val clickListener = object : OnItemClickListener() {
        override fun onItemClick(view: View){
            this@PelveRaNotesFragment.onClick(view)
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Glide.with(this)
        // The adapter gets the signed-in user's role id, or null when there is no user.
        teamNotesAdapter = TeamNotesAdapter(userSession.getUser()?.roleId, clickListener)
        (findCachedView(R.id.section1RecyclerView) as RecyclerView).itemAnimator?.changeDuration = 0
        (findCachedView(R.id.section1RecyclerView) as RecyclerView).adapter = teamNotesAdapter
        (findCachedView(R.id.progressLayout)  as ApiViewStateConstraintLayout).apply {
            // The same RecyclerView and adapter are handed to the state layout, which drives its
            // swipe-refresh and load-more behaviour.
            setRecyclerView(findCachedView(R.id.section1RecyclerView) as RecyclerView)
            setupRecyclerView {
                this.layoutManager = LinearLayoutManager(this.context)
                this.adapter = teamNotesAdapter
            }
            // A pull-to-refresh always calls fetchNotes with true.
            setOnSwipeRefreshLayout { viewModel.fetchNotes(true) }
            setOnLoadMore(NavigateUpAction(this@PelveRaNotesFragment))
        }
        (findCachedView(R.id.typeTextView) as MaterialTextView).tag = typeOptions
        (findCachedView(R.id.eventTextView) as MaterialTextView).tag = eventOptions
        (findCachedView(R.id.typeTextView) as MaterialTextView).setOnClickListener(clickListener)
        (findCachedView(R.id.eventTextView) as MaterialTextView).setOnClickListener(clickListener)
        // API 33+ uses the typed getParcelable; older versions use the untyped call with a safe
        // cast, so a missing or non-Team extra gives null; requireArguments throws if there are no
        // arguments at all.
        val selectedEvaluation = if (Build.VERSION.SDK_INT >= 33) requireArguments().getParcelable("INTENT_EXTRA_TEAM_EVALUATION", Team::class.java) else requireArguments().getParcelable<Parcelable>("INTENT_EXTRA_TEAM_EVALUATION") as? Team
        viewModel.setSelectedTeam(selectedEvaluation)

        // With no selected player the coach-notes hint is shown from the start.
        if (viewModel.selectedPlayer == null) {
            (findCachedView(R.id.coachesNotesTextView) as MaterialTextView).setText(R.string.label_coach_notes_not_seen_by_player)
            (findCachedView(R.id.coachesNotesTextView) as MaterialTextView).visibility = View.VISIBLE
        }

        // Bound to the view lifecycle, so the callbacks stop after onDestroyView and this.view is
        // non-null while they run.
        this.viewLifecycleOwner.observe(viewModel.notesLiveData) { apiResponse ->
            if (apiResponse is ApiResult.Success) {
                val response = apiResponse.data
                if (response != null) {
                    // Page 1 means a fresh query: the load-more listener is reset and old items
                    // are cleared before the new page is applied.
                    if (viewModel.page == 1) {
                        (findCachedView(R.id.progressLayout) as ApiViewStateConstraintLayout).scrollListener?.reset()
                        teamNotesAdapter.clearItems()
                    }
                    // A null list leaves the adapter and the layout state as they were.
                    response.data.ifNotNull(
                        block = { list ->
                            (findCachedView(R.id.progressLayout) as ApiViewStateConstraintLayout).showContent(notesViewIds)
                            teamNotesAdapter.setItems(list)
                        }
                    )
                }
            }
            // Every result other than Success or Loading counts as an error; Idle is reported as
            // no internet.
            val showError = apiResponse !is ApiResult.Success && apiResponse !is ApiResult.Loading
            if (showError) {
                // A failed first page also empties the list, so rows from an earlier filter are
                // not left on screen.
                if (viewModel.page == 1) {
                    (findCachedView(R.id.progressLayout) as ApiViewStateConstraintLayout).scrollListener?.reset()
                    teamNotesAdapter.clearItems()
                }
                // Error types not named here fall into else and show no message.
                when (apiResponse) {
                    is ApiResult.ServerError -> {
                        showSnackbar(this.view!!, apiResponse.errorMessage, isError = true)
                    }
                    is ApiResult.ApiError -> {
                        showSnackbar(this.view!!, apiResponse.apiErrorMessage, isError = true)
                    }
                    is ApiResult.Idle -> {
                        showSnackbar(this.view!!, R.string.no_internet_message)
                    }
                    else -> {}
                }
            }
        }
        // A successful update replaces the matching note in the adapter; errors are reported the
        // same way as for the list.
        this.viewLifecycleOwner.observe(viewModel.noteUpdateLiveData) { apiResponse ->
            if (apiResponse is ApiResult.Success) {
                val response = apiResponse.data
                if (response != null) {
                    teamNotesAdapter.updateNote(response.data)
                }
            }
            val showError = apiResponse !is ApiResult.Success && apiResponse !is ApiResult.Loading
            if (showError) {
                when (apiResponse) {
                    is ApiResult.ServerError -> {
                        showSnackbar(this.view!!, apiResponse.errorMessage, isError = true)
                    }
                    is ApiResult.ApiError -> {
                        showSnackbar(this.view!!, apiResponse.apiErrorMessage, isError = true)
                    }
                    is ApiResult.Idle -> {
                        showSnackbar(this.view!!, R.string.no_internet_message)
                    }
                    else -> {}
                }
            }
        }
        // A successful delete removes the returned note from the adapter.
        this.viewLifecycleOwner.observe(viewModel.noteDeleteLiveData) { apiResponse ->
            if (apiResponse is ApiResult.Success) {
                val response = apiResponse.data
                if (response != null) {
                    teamNotesAdapter.deleteNote(response.data)
                }
            }
            val showError = apiResponse !is ApiResult.Success && apiResponse !is ApiResult.Loading
            if (showError) {
                when (apiResponse) {
                    is ApiResult.ServerError -> {
                        showSnackbar(this.view!!, apiResponse.errorMessage, isError = true)
                    }
                    is ApiResult.ApiError -> {
                        showSnackbar(this.view!!, apiResponse.apiErrorMessage, isError = true)
                    }
                    is ApiResult.Idle -> {
                        showSnackbar(this.view!!, R.string.no_internet_message)
                    }
                    else -> {}
                }
            }
        }

    }

    // The base class handles the click first; then the view id picks the action.
    override fun onClick(view: View?) {
        super.onClick(view)

        when (view?.id) {
            R.id.errorButton -> {
                // Retry after an error passes whether the adapter is empty.
                viewModel.fetchNotes(teamNotesAdapter.isEmpty())
            }
            R.id.typeTextView -> {
                // The tag holds the options list set in onViewCreated; if the tag is not an
                // ArrayList, the safe cast yields null and nothing opens.
                var list = view?.tag as? ArrayList<OptionsData>
                if (list != null) {
                    // The current choice goes to the sheet so it can mark it.
                    val selectedOption = viewModel.playerInfo

                    // The callback only acts when nothing is selected yet or the id differs. For
                    // example, with playerInfo id 5, picking 5 again does nothing, and picking 7
                    // stores it and refetches. The hint is shown only for id 222.
                    CoachOptionsSheet()
                        .also { optionsSheet ->
                            optionsSheet.onOptionSelected = { option ->
                                if (viewModel.playerInfo == null || option?.id != viewModel.playerInfo?.id ?: 0) {
                                    (findCachedView(R.id.coachesNotesTextView) as MaterialTextView).visibility = if (option?.id == 222) View.VISIBLE else View.GONE
                                    viewModel.playerInfo = option
                                    viewModel.fetchNotes(teamNotesAdapter.isEmpty())
                                }
                            }
                            optionsSheet.arguments = Bundle().apply {
                                putParcelableArrayList("INTENT_EXTRA_CREATE_PROGRAM_OPTIONS", list)
                                selectedOption?.let {
                                    putParcelable("INTENT_EXTRA_CREATE_PROGRAM_SELECTED_OPTION", it)
                                }
                            }
                        }
                        .show(childFragmentManager, "Filter")
                }

            }
            R.id.eventTextView -> {
                var list = view?.tag as? ArrayList<OptionsData>
                if (list != null) {
                    val selectedOption = viewModel.teamInfo

                    // Same flow as the type filter but for teamInfo, and the hint is left alone.
                    CoachOptionsSheet()
                        .also { optionsSheet ->
                            optionsSheet.onOptionSelected = { option ->
                                if (viewModel.teamInfo == null || option?.id != viewModel.teamInfo?.id) {
                                    viewModel.teamInfo = option
                                    viewModel.fetchNotes(teamNotesAdapter.isEmpty())
                                }
                            }
                            optionsSheet.arguments = Bundle().apply {
                                putParcelableArrayList("INTENT_EXTRA_CREATE_PROGRAM_OPTIONS", list)
                                selectedOption?.let {
                                    putParcelable("INTENT_EXTRA_CREATE_PROGRAM_SELECTED_OPTION", it)
                                }
                            }
                        }
                        .show(childFragmentManager, "Filter")
                }

            }
            // The clicked icon's tag is used as the adapter position; the `as Int` cast throws if
            // the tag is not an Int.
            R.id.editImageView -> {
                val quesList = teamNotesAdapter.getItems()
                val note: EvaluationNote? = quesList.getOrNull(view?.tag as Int)
                // Empty or literal "null" note text is sent as an empty string; a missing note
                // sends id -1 and null text.
                val notes = note?.notes?.let { if (it.isEmpty() || it == "null") "" else it }
                navigate(R.id.action_PelveRaNotesFragment_to_editPlayerNotesDialog) {
                    putInt("INTENT_EXTRA_ID", note?.id ?: -1)
                    putString("INTENT_EXTRA_NAME", viewModel.selectedTeam?.name)
                    putString("INTENT_EXTRA_NOTE", notes)
                    // Type 111 when the current type filter id is 222, otherwise 112.
                    putInt("INTENT_EXTRA_NOTE_TYPE", if (viewModel.playerInfo?.id == 222) 111 else 112)
                }
            }
            // Connectivity is checked before the confirmation dialog and again in deleteNote,
            // since the network can drop while the dialog is open.
            R.id.deleteImageView -> {
                if(requireContext().isNetworkAvailable()) {
                    val builder: AlertDialog.Builder = AlertDialog.Builder(this.requireContext())
                    builder.setMessage(R.string.msg_confirm_delete_note)
                    builder.setPositiveButton(R.string.button_yes) { _, _ -> deleteNote(view)  }
                    builder.setNegativeButton(R.string.button_no) { _, _ -> cancel()}
                    val dialog: AlertDialog = builder.create()
                    dialog.show()
                }else
                    showSnackbar(this.view!!, R.string.no_internet_message)
            }
        }
    }

    // No work is needed here: the dialog closes by itself when a button is pressed.
    private fun cancel() {

    }

    // Resolves the note from the icon's position tag; note!! throws if that position is outside
    // the adapter's items.
    private fun deleteNote(view: View?) {
        val quesList = teamNotesAdapter.getItems()
        val note: EvaluationNote? = quesList.getOrNull(view?.tag as Int)
        if(requireContext().isNetworkAvailable()) {
            viewModel.deleteNote(note!!, note.id)
        }else
            showSnackbar(this.view!!, R.string.no_internet_message)

    }

    // Runs on the main thread, so the adapter is read on the UI thread. The note is matched by id,
    // not position, and an id not in the list is ignored.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(notes: PlayerNotes) {
        var quesList = teamNotesAdapter.getItems()
        val index = quesList.indexOfFirst {
            it?.id == notes.id

        }
        if(index !=-1) {
            if(requireContext().isNetworkAvailable()) {
                val note: EvaluationNote? = quesList.getOrNull(index)
                if (note != null) {
                    viewModel.updateNote(note, notes.notes, note.id)
                }
            }else
                showSnackbar(view!!, R.string.no_internet_message)
        }
    }

     // Clearing the cache stops the next view hierarchy from being served views of the destroyed
     // one.
     override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }
}
