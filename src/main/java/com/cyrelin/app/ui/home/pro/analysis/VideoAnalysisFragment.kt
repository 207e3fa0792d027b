/*
 * Shows a paged list of video analyses under four filter labels. onCreate requests the filter
 * choices once per fragment instance. onViewCreated builds the adapter, hands list setup,
 * swipe-refresh and load-more to handler objects, registers handlers for the analyses and filter
 * streams, and then asks for the first page. Tapping a label opens a sheet or dialog built from
 * that label's tag, writes the selection into the shared ProViewModel, and reloads the list.
 */
package com.cyrelin.app.ui.home.pro.analysis

import videoanalysis.AnalysisAdapter
import analysis.AnalysisLoadMoreHandler
import analysis.AnalysisRecyclerSetup
import analysis.AnalysisSwipeRefreshHandler
import videoanalysis.FilterDialogFragment
import analysis.VideoAnalysisFilterHandler
import videoanalysis.VideoAnalysisResponseHandler
import android.os.Bundle
import android.util.SparseBooleanArray
import android.view.View
import androidx.core.util.isNotEmpty
import androidx.lifecycle.viewModelScope
import com.cyrelin.app.R
import app.club.details.CoachOptionsSheet
import app.ui.base.BaseFragment
import com.cyrelin.app.ui.common.model.Type
import app.home.pro.ProViewModel
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.fragment_video_analysis.*
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.util.observe
import app.util.setFilterActive
import app.util.toArrayList

class VideoAnalysisFragment : BaseFragment(R.layout.fragment_video_analysis) {

    /**
     * Resolved through Koin on first access; the dialog callbacks below write filter state into
     * this instance, so that state outlives each dialog.
     */
    val viewModel by lazy { getViewModel<ProViewModel>() }
    /**
     * Assigned in onViewCreated; the dialog callbacks call isEmpty() on it, so they must not fire
     * before the view exists.
     */
    lateinit var videoAnalysisAdapter: AnalysisAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Launched in the view model's scope rather than the fragment's, so the request runs once
        // per fragment creation and can outlive the view; its result arrives through
        // videoAnalysisFilters, observed in onViewCreated.
        viewModel.viewModelScope.launch { viewModel.loadVideoAnalysisFilters() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val glide = Glide.with(this)

        videoAnalysisAdapter = AnalysisAdapter(glide)

        progressLayout.setupRecyclerView(
            AnalysisRecyclerSetup(this)
        )

        progressLayout.setOnSwipeRefreshLayout(
            AnalysisSwipeRefreshHandler(this)
        )

        progressLayout.setOnLoadMore(
            AnalysisLoadMoreHandler(this)
        )

        // The fragment is the click listener for all four labels; onClick tells them apart by view
        // id.
        typeTextView.setOnClickListener(this)
        topicTextView.setOnClickListener(this)
        positionTextView.setOnClickListener(this)
        ageTextView.setOnClickListener(this)

        // Both observers are registered against viewLifecycleOwner and before the load call below,
        // so the first response already reaches VideoAnalysisResponseHandler.
        viewLifecycleOwner.observe(
            viewModel.videoAnalyses,
            VideoAnalysisResponseHandler(
                this
            )
        )

        viewLifecycleOwner.observe(
            viewModel.videoAnalysisFilters,
            VideoAnalysisFilterHandler(
                this
            )
        )

        viewModel.loadVideoAnalyses()
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        // A null view gives a null id, which matches no branch, so the tap is ignored.
        when (val viewId = v?.id) {
            R.id.typeTextView,
            R.id.topicTextView,
            R.id.positionTextView,
            R.id.ageTextView -> {
                // Each label is highlighted as soon as it is tapped, and its choices come from the
                // view's tag; if the tag is not a List, choices is null and no dialog opens.
                val choices = when (viewId) {
                    R.id.typeTextView -> {
                        typeTextView.setFilterActive(true)
                        v?.tag as? List<*>
                    }
                    R.id.topicTextView -> {
                        topicTextView.setFilterActive(true)
                        v?.tag as? List<*>
                    }
                    R.id.positionTextView -> {
                        positionTextView.setFilterActive(true)
                        v?.tag as? List<*>
                    }
                    R.id.ageTextView -> {
                        ageTextView.setFilterActive(true)
                        v?.tag as? List<*>
                    }
                    else -> null
                }

                // The type filter picks a single option; the other filters are multi-select.
                if (viewId == R.id.typeTextView) {
                    // Every tag element must be a Type or the cast throws; null names become empty
                    // strings, so options holds one string per Type, in tag order.
                    choices?.map { (it as Type).name.orEmpty() }?.toArrayList()?.let { options ->
                        val positionDialog = CoachOptionsSheet()
                        // A null or empty selection clears the highlight and stores an empty
                        // filterTeam; any other string keeps the label active and becomes
                        // filterTeam before the list reloads.
                        positionDialog.onOptionSelected = { selectedOption ->
                            typeTextView.setFilterActive(
                                !selectedOption.isNullOrEmpty()
                            )
                            viewModel.filterTeam = selectedOption ?: ""
                            viewModel.loadVideoAnalyses(videoAnalysisAdapter.isEmpty())
                        }
                        // The sheet receives the option names plus the current filterTeam value
                        // under the selected-option key.
                        positionDialog.arguments = Bundle().apply {
                            putStringArrayList(
                                "INTENT_EXTRA_CREATE_PROGRAM_OPTIONS",
                                options
                            )
                            putString(
                                "INTENT_EXTRA_CREATE_PROGRAM_SELECTED_OPTION",
                                viewModel.filterTeam
                            )
                        }
                        positionDialog.show(
                            childFragmentManager,
                            CoachOptionsSheet::class.java.simpleName
                        )
                    }
                } else {
                    choices?.let { items ->
                        val selectedItems =
                            when (viewId) {
                                R.id.topicTextView -> {
                                    viewModel.selectedSessions
                                }
                                R.id.positionTextView -> {
                                    viewModel.selectedPrograms
                                }
                                R.id.ageTextView -> {
                                    viewModel.selectedEvents
                                }
                                else -> SparseBooleanArray()
                            }
                        val filterDialog = FilterDialogFragment()
                        // The callback ignores its argument and re-reads the view model's array,
                        // so the label stays highlighted only while that array has at least one
                        // entry.
                        filterDialog.onFiltersSelected = {
                            when (viewId) {
                                R.id.topicTextView -> topicTextView.setFilterActive(
                                    viewModel.selectedSessions.isNotEmpty()
                                )

                                R.id.positionTextView -> positionTextView.setFilterActive(
                                    viewModel.selectedPrograms.isNotEmpty()
                                )

                                R.id.ageTextView -> ageTextView.setFilterActive(
                                    viewModel.selectedEvents.isNotEmpty()
                                )
                            }

                            viewModel.loadVideoAnalyses(videoAnalysisAdapter.isEmpty())
                        }
                        // Options and the current selection are handed over as properties, while
                        // arguments is only an empty Bundle.
                        filterDialog.options = items
                        filterDialog.selectedDivision = selectedItems
                        filterDialog.arguments = Bundle()
                        filterDialog.show(
                            childFragmentManager,
                            FilterDialogFragment::class.java.simpleName
                        )
                    }
                }
            }
        }
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
