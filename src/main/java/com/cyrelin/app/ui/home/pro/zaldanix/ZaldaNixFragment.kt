/*
 * Shows a list loaded through ProViewModel, with four filter buttons that narrow it. Filter data
 * is requested in onCreate. The first onViewCreated builds the adapter, hands the progress layout
 * its setup, refresh and load-more actions, observes the list and filter streams through handler
 * objects, and starts the first list load. Type and format use a single-choice CoachOptionsSheet,
 * while topic and position use a multi-select FilterDialogFragment. Each choice is stored on the
 * view model and followed by a reload that passes whether the adapter is currently empty.
 */
package com.cyrelin.app.ui.home.pro.zaldanix

import android.os.Bundle
import android.view.View

import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Type
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.textview.MaterialTextView

import app.ui.base.BaseReusedViewFragment

import app.util.observe
import app.util.setFilterActive
import app.util.toArrayList

import videoanalysis.FilterDialogFragment

import com.bumptech.glide.Glide
import app.util.OnItemClickListener


import app.club.details.CoachOptionsSheet

import app.home.pro.ProViewModel

import zaldanix.ZaldaNixAdapter
import zaldanix.ZaldaNixResponseHandler
import zaldanix.ZaldaNixFilterHandler
import zaldanix.RecyclerViewSetup
import zaldanix.ShowLoadingAction
import zaldanix.HideLoadingAction

import org.koin.androidx.viewmodel.ext.android.getViewModel

class ZaldaNixFragment : BaseReusedViewFragment(R.layout.fragment_team_resources) {

    /**
     * Assigned only on the first onViewCreated, so the selection callbacks below assume the view
     * has been created at least once.
     */
    lateinit var zaldaNixAdapter: ZaldaNixAdapter

    /**
     * Resolved from Koin on first access, which is the onCreate call below.
     */
    val viewModel: ProViewModel by lazy { getViewModel<ProViewModel>() }

    /**
     * Sends clicks from all four filter text views to the fragment's onClick override.
     */
    private val onClickListener = object : OnItemClickListener() {
        override fun onViewClick(view: View) {
            this@ZaldaNixFragment.onClick(view)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, not again when the view is recreated.
        viewModel.loadTeamResourceFilters()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val glideRequestManager = Glide.with(this)

        // Views are only set up the first time the fragment's view is created
        if (!viewCreated) {
            zaldaNixAdapter = ZaldaNixAdapter(glideRequestManager)
            // The same progressLayout is looked up three times, and each action object is given
            // this fragment.
            requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout).setupRecyclerView(RecyclerViewSetup(this))
            requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout).setOnSwipeRefreshLayout(ShowLoadingAction(this))
            requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout).setOnLoadMore(HideLoadingAction(this))
            requireView().findViewById<MaterialTextView>(R.id.typeTextView).setOnClickListener(onClickListener)
            requireView().findViewById<MaterialTextView>(R.id.topicTextView).setOnClickListener(onClickListener)
            requireView().findViewById<MaterialTextView>(R.id.positionTextView).setOnClickListener(onClickListener)
            requireView().findViewById<MaterialTextView>(R.id.formatTextView).setOnClickListener(onClickListener)

            // Observers are registered only on this first pass, which avoids duplicate handlers
            // when the view is reused.
            this.observe(viewModel.zaldaNix, ZaldaNixResponseHandler(this))
            this.observe(viewModel.zaldaNixFilters, ZaldaNixFilterHandler(this))

            viewModel.loadZaldaNix()
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.typeTextView -> {
                val typeTextView = requireView().findViewById<MaterialTextView>(R.id.typeTextView)
                // The button is marked active on tap, before any choice; onOptionsSelected later
                // sets it from the actual selection.
                typeTextView.setFilterActive(true)

                // The option list comes from the view's tag. A tag that isn't a List makes the
                // cast null and opens nothing, and the element type isn't checked at runtime.
                val types = view?.tag as? List<Type>

                types?.let {
                    val fragmentManager = childFragmentManager
                    // Null names become "", so the titles keep the same count and order as the
                    // types.
                    val typeTitles = it.map { type -> type.name ?: "" }
                    val options = typeTitles.toArrayList()
                    // The current category is sent under the selected-option key; both keys must
                    // match what CoachOptionsSheet reads.
                    val selectedType = viewModel.filterCategory

                    val optionsSheet = CoachOptionsSheet()
                    // The sheet returns the chosen string to onOptionsSelected.
                    optionsSheet.onOptionSelected = ::onOptionsSelected

                    val args = Bundle()
                    args.putStringArrayList("INTENT_EXTRA_CREATE_PROGRAM_OPTIONS", options)
                    args.putString("INTENT_EXTRA_CREATE_PROGRAM_SELECTED_OPTION", selectedType)
                    optionsSheet.arguments = args

                    optionsSheet.show(fragmentManager, CoachOptionsSheet::class.java.simpleName)
                }
            }
            R.id.formatTextView -> {
                val formatTextView = requireView().findViewById<MaterialTextView>(R.id.formatTextView)
                formatTextView.setFilterActive(true)

                val formats = view?.tag as? List<Type>

                formats?.let {
                    val fragmentManager = childFragmentManager
                    val formatTitles = it.map { type -> type.name ?: "" }
                    val options = formatTitles.toArrayList()
                    // The format choice is kept in filterStatus, not in a field of its own.
                    val selectedFormat = viewModel.filterStatus

                    val optionsSheet = CoachOptionsSheet()
                    optionsSheet.onOptionSelected = ::onFormatSelected

                    val args = Bundle()
                    args.putStringArrayList("INTENT_EXTRA_CREATE_PROGRAM_OPTIONS", options)
                    args.putString("INTENT_EXTRA_CREATE_PROGRAM_SELECTED_OPTION", selectedFormat)
                    optionsSheet.arguments = args

                    optionsSheet.show(fragmentManager, CoachOptionsSheet::class.java.simpleName)
                }
            }
            R.id.topicTextView -> {
                val topicTextView = requireView().findViewById<MaterialTextView>(R.id.topicTextView)
                topicTextView.setFilterActive(true)

                val topics = view?.tag as? List<Type>

                topics?.let {
                    val fragmentManager = childFragmentManager
                    val dialog = FilterDialogFragment()
                    dialog.items = it
                    // The dialog gets the view model's own selectedSessions object, and the apply
                    // callback reads its size afterwards.
                    dialog.selectedDivision = viewModel.selectedSessions

                    // For example, after applying with nothing selected, size() is 0, so the topic
                    // button turns inactive before the reload.
                    dialog.onApply = {
                        (requireView().findViewById<MaterialTextView>(R.id.topicTextView)).setFilterActive(viewModel.selectedSessions.size() != 0)
                        viewModel.loadZaldaNix(zaldaNixAdapter.isEmpty())
                    }

                    // An empty bundle is enough here because the items and selection are passed as
                    // properties.
                    dialog.arguments = Bundle()
                    dialog.show(fragmentManager, FilterDialogFragment::class.java.simpleName)
                }
            }
            R.id.positionTextView -> {
                val positionTextView = requireView().findViewById<MaterialTextView>(R.id.positionTextView)
                positionTextView.setFilterActive(true)

                val programs = view?.tag as? List<Type>

                programs?.let {
                    val fragmentManager = childFragmentManager

                    val dialog = FilterDialogFragment()
                    dialog.items = it
                    // The same pattern as topics, but backed by selectedPrograms.
                    dialog.selectedDivision = viewModel.selectedPrograms

                    dialog.onApply = {
                        (requireView().findViewById<MaterialTextView>(R.id.positionTextView)).setFilterActive(viewModel.selectedPrograms.size() != 0)
                        viewModel.loadZaldaNix(zaldaNixAdapter.isEmpty())
                    }

                    dialog.arguments = Bundle()
                    dialog.show(fragmentManager, FilterDialogFragment::class.java.simpleName)
                }
            }
        }
    }

    /**
     * For example, "Drills" sets the button active and filterCategory to "Drills". A null or empty
     * option turns it inactive and stores "", which clears the category.
     */
    private fun onOptionsSelected(option: String?) {
        val typeTextView = requireView().findViewById<MaterialTextView>(R.id.typeTextView)
        typeTextView.setFilterActive(!option.isNullOrEmpty())
        viewModel.filterCategory = option ?: ""
        // The boolean is true when the adapter currently holds no items.
        viewModel.loadZaldaNix(zaldaNixAdapter.isEmpty())
    }

    /**
     * Mirrors onOptionsSelected for the format button, writing into filterStatus.
     */
    private fun onFormatSelected(format: String?) {
        val formatTextView = requireView().findViewById<MaterialTextView>(R.id.formatTextView)
        formatTextView.setFilterActive(!format.isNullOrEmpty())
        viewModel.filterStatus = format ?: ""
        viewModel.loadZaldaNix(zaldaNixAdapter.isEmpty())
    }
}
