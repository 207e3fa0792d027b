/*
 * Runs a three-tab screen for resources, schools and a checklist, all of which share one recycler
 * inside the progress layout. Every button and text view wired in onViewCreated reports to
 * onClick, and each tab branch there swaps the adapter, toggles search bars and the toolbar,
 * records selectedTab and asks GoalSettingViewModel to load. Results come back through the six
 * observed view model streams, each handed to a listener object built with this fragment. Filter
 * choices, search queries and sort flags live in the view model, so they persist across tab
 * switches. The adapters must exist from onCreate before any click or observer uses them.
 */
package com.cyrelin.app.ui.home.resource.goal.setting.college

import android.os.Bundle
import android.view.View
import android.widget.HorizontalScrollView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseFragment
import app.ui.checklist.ChecklistAdapter
import app.evteBex.CoachOptionsBottomSheet
import app.evteBex.EvteBexAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.CheckListSchoolData
import com.cyrelin.app.ui.common.model.FieldData
import com.cyrelin.app.ui.common.model.SaveCheckListRequest
import com.cyrelin.app.ui.common.model.SaveSchoolRequest
import com.cyrelin.app.ui.common.model.School
import com.cyrelin.app.ui.common.model.SchoolData
import com.cyrelin.app.ui.common.model.SchoolFieldData
import com.cyrelin.app.ui.common.model.SchoolId
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import com.squareup.moshi.Moshi
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import app.constants.AppConstants
import app.util.dpToPx
import app.util.observe
import app.util.setDrawables
import app.util.textValue
import extensions.isRestricted
import app.goalsetting.GoalSettingViewModel
import kotlinx.coroutines.launch
import app.galroren.listeners.ApiResponseStateHandler
import app.galroren.listeners.CheckListResponseHandler
import app.galroren.listeners.EvteBexResponseHandler
import app.galroren.listeners.FilterRequestHandler
import app.galroren.listeners.InitialTabHandler
import app.galroren.listeners.ResourceSearchWatcher
import app.galroren.listeners.SchoolFilterResponseHandler
import app.galroren.listeners.SchoolResponseHandler
import app.galroren.listeners.SchoolSearchWatcher
import app.galroren.listeners.SchoolToggleResponseHandler
import app.galroren.listeners.SearchRequestHandler
import app.network.ApiResult
import app.adapter.DivisionFilterDialog
import app.adapter.SchoolAdapter
import androidx.lifecycle.ViewModel
import app.preferences.PreferenceStore
import com.cyrelin.app.ui.common.model.Gender
import com.cyrelin.app.ui.common.model.SchoolFilter
import com.cyrelin.app.ui.common.model.States
import com.cyrelin.app.ui.common.model.User
import org.koin.androidx.viewmodel.ext.android.getViewModel

class CollagePrepFragment : BaseFragment(R.layout.fragment_collage_prep) {
    /**
     * Resolved through Koin on first access, so the first touch may come from onCreate before the
     * view exists.
     */
    val viewModel by lazy { initViewModel<GoalSettingViewModel>() }
    /**
     * The four lateinit fields are set only in onCreate; any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var glideRequests: RequestManager
    lateinit var evteBexAdapter: EvteBexAdapter
    lateinit var schoolAdapter: SchoolAdapter
    lateinit var checkListAdapter: ChecklistAdapter

    /**
     * Reified wrapper so the view model type can be named once at the lazy property.
     */
    private inline fun <reified T : ViewModel> initViewModel(): T = getViewModel()

    /** The saved session; its user is the signed-in one (an empty user before sign-in). */
    private fun appSession(): PreferenceStore = userSession

    /**
     * Falls back to a default-constructed User when none is stored, so restriction checks below
     * run without null handling.
     */
    private fun PreferenceStore.currentUser(): User = getUser() ?: User()

    /**
     * Converts height from dp to pixels and uses it as the bottom margin; the margin changes only
     * when the params are CollapsingToolbarLayout.LayoutParams. The tabs pass 69 for resources,
     * 108 for schools and 0 for the checklist, and 0 also hides the toolbar.
     */
    fun updateToolbarMargin(collapsingToolbarLayout: ConstraintLayout, height: Int) {
        val params = collapsingToolbarLayout.layoutParams
        (params as? CollapsingToolbarLayout.LayoutParams)?.bottomMargin = height.dpToPx()
        // Reassigning the params object is what makes the view apply the changed margin.
        collapsingToolbarLayout.layoutParams = params

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolBar)
        toolbar.isVisible = height != 0
    }

    /**
     * Glide is bound to this fragment, and the adapters are built once per fragment instance, so
     * they keep their items when the view is recreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        glideRequests = Glide.with(this)
        evteBexAdapter = EvteBexAdapter(glideRequests)
        schoolAdapter = SchoolAdapter(glideRequests, this)
        checkListAdapter = ChecklistAdapter(appSession().currentUser())
        // Launched in viewModelScope, so the division fetch is tied to the view model's life
        // rather than to the view.
        viewModel.viewModelScope.launch { viewModel.getSchoolDivision() }
    }

    /**
     * Sets up the initial look of the resources tab (selected button, 69 dp margin) without
     * attaching an adapter or loading; the list's first setup goes through InitialTabHandler.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppCompatButton>(R.id.resourceButton).isSelected = true
        updateToolbarMargin(requireView().findViewById<ConstraintLayout>(R.id.collapsingLayout), 69)
        // The default of -1 and any value up to 0 leave viewModel.userId untouched;
        // requireArguments throws if the fragment has no arguments at all.
        requireArguments().getInt("INTENT_EXTRA_USER_ID", -1)
            .takeIf { it > 0 }?.let { viewModel.userId = it }

        // Each registered view routes to onClick below, which dispatches on the view id.
        requireView().findViewById<AppCompatButton>(R.id.resourceButton).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.schoolsButton).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.checklistButton).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.genderDivFilterButton).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.sizeStateFilterButton).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.gradeButton).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.submitButton).setOnClickListener(this)
        requireView().findViewById<MaterialTextView>(R.id.programTextView).setOnClickListener(this)
        requireView().findViewById<MaterialTextView>(R.id.recTextView).setOnClickListener(this)

        requireView().findViewById<TextInputEditText>(R.id.resourceSearchEditText)
            .addTextChangedListener(ResourceSearchWatcher(this))
        requireView().findViewById<TextInputEditText>(R.id.schoolSearchEditText)
            .addTextChangedListener(SchoolSearchWatcher(this))

        // The same progress layout is looked up twice: once to attach the first-load handler and
        // once for swipe-to-refresh.
        requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
            .setupRecyclerView(InitialTabHandler(this))
        requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
            .setOnSwipeRefreshLayout(FilterRequestHandler(this))

        // The six streams map one-to-one onto handlers; schoolPlans and planDeleteResult are also
        // set to Loading in onClick right before their saves launch, so those handlers see the
        // loading state first.
        viewLifecycleOwner.observe(viewModel.collegeResources, EvteBexResponseHandler(this))
        viewLifecycleOwner.observe(viewModel.schools, SchoolResponseHandler(this))
        viewLifecycleOwner.observe(viewModel.checkList, CheckListResponseHandler(this))
        viewLifecycleOwner.observe(viewModel.schoolFilter, SchoolFilterResponseHandler(this))
        viewLifecycleOwner.observe(viewModel.schoolPlans, SchoolToggleResponseHandler(this))
        viewLifecycleOwner.observe(viewModel.planDeleteResult, ApiResponseStateHandler(this))
    }

    /**
     * A null view returns at once; ids not matched by any branch fall through with only the base
     * handling.
     */
    override fun onClick(view: View?) {
        super.onClick(view)
        view ?: return
        when (view?.id) {
            // Resources tab: attach evteBexAdapter and the load-more handler, show only the
            // resource search bar, enable swipe refresh and hide the checklist scroller.
            R.id.resourceButton -> {
                val recyclerView =
                    requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)?.recyclerView
                recyclerView?.adapter = evteBexAdapter
                requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
                    .setOnLoadMore(SearchRequestHandler(this))
                requireView().findViewById<AppCompatButton>(R.id.resourceButton).isSelected = true
                requireView().findViewById<AppCompatButton>(R.id.schoolsButton).isSelected = false
                requireView().findViewById<AppCompatButton>(R.id.checklistButton).isSelected = false
                requireView().findViewById<ConstraintLayout>(R.id.resourceSearchLayout).isVisible = true
                requireView().findViewById<ConstraintLayout>(R.id.schoolsSearchLayout).isVisible = false
                requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
                    ?.swipeRefreshLayout?.isEnabled = true
                requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
                    ?.recyclerView?.isVisible = true
                requireView().findViewById<HorizontalScrollView>(R.id.horizontalScrollView)?.isVisible = false
                updateToolbarMargin(requireView().findViewById<ConstraintLayout>(R.id.collapsingLayout), 69)
                // Tab numbering across the branches: 1 resources, 2 schools, 3 checklist.
                viewModel.selectedTab = 1
                // Empties the shown list before the new load, so rows from the previous tab are
                // not left on screen.
                requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
                    .showContent(emptyList())
                requireView().findViewById<AppCompatButton>(R.id.submitButton).isVisible = false
                // Loads with the current search text; whether the list is refreshed comes from the
                // adapter's own shouldRefresh.
                viewModel.loadCollegeResources(
                    requireView().findViewById<TextInputEditText>(R.id.resourceSearchEditText).textValue(),
                    evteBexAdapter.shouldRefresh()
                )
            }
            // Schools tab: mirrors the resources branch with schoolAdapter, the school search bar
            // and a 108 dp margin.
            R.id.schoolsButton -> {
                val recyclerView =
                    requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)?.recyclerView
                recyclerView?.adapter = schoolAdapter
                requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
                    .setOnLoadMore(SearchRequestHandler(this))
                requireView().findViewById<AppCompatButton>(R.id.resourceButton).isSelected = false
                requireView().findViewById<AppCompatButton>(R.id.schoolsButton).isSelected = true
                requireView().findViewById<AppCompatButton>(R.id.checklistButton).isSelected = false
                requireView().findViewById<ConstraintLayout>(R.id.resourceSearchLayout).isVisible = false
                updateToolbarMargin(requireView().findViewById<ConstraintLayout>(R.id.collapsingLayout), 108)

                requireView().findViewById<ConstraintLayout>(R.id.schoolsSearchLayout).isVisible = true
                requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
                    ?.recyclerView?.isVisible = true
                requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
                    ?.swipeRefreshLayout?.isEnabled = true
                requireView().findViewById<HorizontalScrollView>(R.id.horizontalScrollView)?.isVisible = false
                viewModel.selectedTab = 2
                requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
                    .showContent(emptyList())
                requireView().findViewById<AppCompatButton>(R.id.submitButton).isVisible = false
                viewModel.loadSchools(
                    requireView().findViewById<TextInputEditText>(R.id.schoolSearchEditText).textValue(),
                    schoolAdapter.shouldRefresh()
                )
            }

            // Checklist tab: the recycler is hidden and swipe refresh disabled, the horizontal
            // scroller shown, and the toolbar hidden by the 0 margin.
            R.id.checklistButton -> {
                requireView().findViewById<AppCompatButton>(R.id.resourceButton).isSelected = false
                requireView().findViewById<AppCompatButton>(R.id.schoolsButton).isSelected = false
                requireView().findViewById<AppCompatButton>(R.id.checklistButton).isSelected = true
                updateToolbarMargin(requireView().findViewById<ConstraintLayout>(R.id.collapsingLayout), 0)

                requireView().findViewById<ConstraintLayout>(R.id.resourceSearchLayout).isVisible = false
                requireView().findViewById<ConstraintLayout>(R.id.schoolsSearchLayout).isVisible = false
                // Submit is offered only to users who are not restricted; a signed-out session
                // yields a default User.
                requireView().findViewById<AppCompatButton>(R.id.submitButton).isVisible = !appSession().currentUser().isRestricted
                requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
                    ?.recyclerView?.isVisible = false
                requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
                    ?.swipeRefreshLayout?.isEnabled = false
                requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
                    ?.recyclerView?.adapter = checkListAdapter
                // The checklist adapter is also set on the view found by R.id.recyclerView, as
                // well as through the progress layout.
                requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = checkListAdapter
                requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
                    .showContent(emptyList())
                requireView().findViewById<HorizontalScrollView>(R.id.horizontalScrollView)?.isVisible = true
                viewModel.selectedTab = 3
                // Passes false as the checklist load argument, unlike the other tabs, which ask
                // their adapters.
                viewModel.loadCheckList(false)
            }

            // Acts only when the button's tag holds a Pair; the generic types are not checked at
            // runtime. Null halves become empty lists, copied into new ArrayLists for the dialog.
            R.id.genderDivFilterButton -> {
                (view.tag as? Pair<Collection<SchoolFilter>?, Collection<Gender>?>)?.let {
                    DivisionFilterDialog.FilterDialogLauncher.show(
                        childFragmentManager,
                        (it.first ?: ArrayList()).toCollection(ArrayList()),
                        (it.second ?: ArrayList()).toCollection(ArrayList()),
                        viewModel.expandedCollegeItems,
                        viewModel.schoolSearchQuery,
                        null,
                        viewModel.expandedSchools
                    ) { text ->
                        viewModel.schoolSearchQuery = text
                        // On confirm, the returned text becomes schoolSearchQuery, the button is
                        // marked active and schools reload with the search box text.
                        requireView().findViewById<AppCompatButton>(R.id.genderDivFilterButton).isSelected = true
                        viewModel.loadSchools(
                            requireView().findViewById<TextInputEditText>(R.id.schoolSearchEditText).textValue(),
                            schoolAdapter.shouldRefresh()
                        )
                    }
                }
            }

            // Same dialog, but the second list is passed empty and the states list goes in the
            // sixth argument; the callback ignores its argument.
            R.id.sizeStateFilterButton -> {
                (view.tag as? Pair<Collection<SchoolFilter>?, Collection<States>?>)?.let {
                    DivisionFilterDialog.FilterDialogLauncher.show(
                        childFragmentManager,
                        (it.first ?: ArrayList()).toCollection(ArrayList()),
                        ArrayList(),
                        viewModel.sizeStateSelections,
                        null,
                        (it.second ?: ArrayList()).toCollection(ArrayList()),
                        viewModel.expandedSchools
                    ) {
                        requireView().findViewById<AppCompatButton>(R.id.sizeStateFilterButton).isSelected = true
                        viewModel.loadSchools(
                            requireView().findViewById<TextInputEditText>(R.id.schoolSearchEditText).textValue(),
                            schoolAdapter.shouldRefresh()
                        )
                    }
                }
            }

            // The bottom sheet offers AppConstants.classLevels, starts from
            // viewModel.selectedSchools, and on a pick stores it as collegeSearchQuery and reloads
            // resources.
            R.id.gradeButton -> {
                CoachOptionsBottomSheet().apply {
                    onOptionSelected = {
                        this@CollagePrepFragment.viewModel.collegeSearchQuery = it
                        this@CollagePrepFragment.viewModel.loadCollegeResources(
                            this@CollagePrepFragment.requireView()
                                .findViewById<TextInputEditText>(R.id.resourceSearchEditText).textValue(),
                            evteBexAdapter.shouldRefresh()
                        )
                    }
                    selectedOptions = this@CollagePrepFragment.viewModel.selectedSchools
                    arguments =
                        Bundle().apply { putStringArrayList("INTENT_EXTRA_CREATE_PROGRAM_OPTIONS", AppConstants.classLevels) }
                }.show(childFragmentManager, "Filter")
            }

            // Restricted users get no response; the view's tag must be an Int adapter position, or
            // the cast throws.
            R.id.checkImageView -> {
                if (appSession().currentUser().isRestricted) return

                // A null item still sends a request, with a null id and a flag of 1.
                val checkBox = schoolAdapter.getItem(view.tag as Int)
                // 0 when the school is currently checked, 1 otherwise
                val isEnabled = if (checkBox != null && checkBox.ischecked == 1) 0 else 1
                // Example: a checked school with id 7 gives [SchoolId(0, 7)]; an unchecked one
                // gives [SchoolId(1, 7)].
                val list = listOf(SchoolId(isEnabled, checkBox?.id))
                // The one-element list is serialized with Moshi into the JSON string carried by
                // SaveSchoolRequest.
                val req = SaveSchoolRequest(Moshi.Builder().build().adapter(List::class.java).toJson(list))
                // Posting Loading paired with the row position lets SchoolToggleResponseHandler
                // mark that row before saveSchool returns.
                viewModel.schoolPlans.value = (view.tag as Int) to ApiResult.Loading()
                viewModel.viewModelScope.launch { viewModel.saveSchool(view.tag as Int, req) }
            }

            // Every checklist item must be SchoolData or null, or the cast throws; fields are
            // split into rank entries and ranking/task entries.
            R.id.submitButton -> {
                val list = mutableListOf<CheckListSchoolData>()
                val schFldList = mutableListOf<SchoolFieldData>()
                checkListAdapter.items.forEach {
                    (it as SchoolData?)?.let { data ->
                        data.fieldData?.forEach { fld ->
                            if (fld?.category == "Rank" && fld.value != "Rank" && fld.value.isNullOrEmpty().not() && fld.value != "null")
                                list.add(CheckListSchoolData(fld.value, data.id))

                            // Ranking and Task fields are kept whenever their value is non-empty,
                            // keyed by schoolChecklistId and school id.
                            if (fld?.category == "Ranking" || fld?.category == "Task")
                                fld.value.takeIf { str -> str.isNullOrEmpty().not() }
                                    ?.run {
                                        schFldList.add(
                                            SchoolFieldData(fld.schoolChecklistId, data.id, fld.value)
                                        )
                                    }
                        }
                    }
                }
                // With nothing to save, no request is sent and no loading state is posted.
                if (list.isEmpty() && schFldList.isEmpty()) {
                    return
                }
                val request = SaveCheckListRequest(
                    Moshi.Builder().build().adapter(List::class.java).toJson(list),
                    Moshi.Builder().build().adapter(List::class.java).toJson(schFldList)
                )
                // Loading is posted before the launch so ApiResponseStateHandler can react while
                // saveCheckList runs.
                viewModel.planDeleteResult.value = ApiResult.Loading()
                viewModel.viewModelScope.launch { viewModel.saveCheckList(request) }
            }

            R.id.programTextView -> {
                // Sort toggle: null or false becomes true, true becomes false, and clearing
                // isIdpSaved keeps only one of the two sorts active. Example: null becomes true,
                // so the program arrow points up and the rec arrow down; a second click points
                // both down.
                viewModel.isCoachPlayer = !(viewModel.isCoachPlayer ?: false)
                viewModel.isIdpSaved = null
                (requireView().findViewById<MaterialTextView>(R.id.programTextView)).setDrawables(
                    0,
                    0,
                    if (viewModel.isCoachPlayer == true) R.drawable.ic_baseline_keyboard_arrow_up else R.drawable.ic_baseline_keyboard_arrow_down,
                    0
                )
                (requireView().findViewById<MaterialTextView>(R.id.recTextView)).setDrawables(
                    0,
                    0,
                    if (viewModel.isIdpSaved == true) R.drawable.ic_baseline_keyboard_arrow_up else R.drawable.ic_baseline_keyboard_arrow_down,
                    0
                )
                // Schools reload with the new sort flags and the current search text.
                viewModel.loadSchools(
                    requireView().findViewById<TextInputEditText>(R.id.schoolSearchEditText).textValue(),
                    schoolAdapter.shouldRefresh()
                )
            }

            R.id.recTextView -> {
                // Mirror of the program toggle: flips isIdpSaved, clears isCoachPlayer and redraws
                // both arrows from the flags.
                viewModel.isIdpSaved = !(viewModel.isIdpSaved ?: false)
                viewModel.isCoachPlayer = null
                (requireView().findViewById<MaterialTextView>(R.id.programTextView)).setDrawables(
                    0,
                    0,
                    if (viewModel.isCoachPlayer == true) R.drawable.ic_baseline_keyboard_arrow_up else R.drawable.ic_baseline_keyboard_arrow_down,
                    0
                )
                (requireView().findViewById<MaterialTextView>(R.id.recTextView)).setDrawables(
                    0,
                    0,
                    if (viewModel.isIdpSaved == true) R.drawable.ic_baseline_keyboard_arrow_up else R.drawable.ic_baseline_keyboard_arrow_down,
                    0
                )
                viewModel.loadSchools(
                    requireView().findViewById<TextInputEditText>(R.id.schoolSearchEditText).textValue(),
                    schoolAdapter.shouldRefresh()
                )
            }
        }
    }

    companion object {
        const val defaultSelection = 0
    }

    /**
     * Adds nothing beyond the base; the adapters and view model are held by the fragment and
     * outlive the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
