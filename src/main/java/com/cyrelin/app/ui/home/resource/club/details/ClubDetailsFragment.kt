/*
 * Shows the contents of one club resource, which the list screen passes in as the
 * "INTENT_EXTRA_CLUB_RESOURCE" parcelable. onViewCreated reads that item, wires progressLayout to
 * the recycler, refresh, reload and response helpers, and fills the header from the item's name
 * and image. It then starts loading training sessions for the item's id and loads topics in the
 * view model's scope. TopicFilterHandler watches the topics; a tap on filterTextView reads a topic
 * list from that view's tag and shows a CoachOptionsSheet. Picking an option stores the matching
 * topic id in sessionFilter and loads the sessions again.
 */
package com.cyrelin.app.ui.home.resource.club.details

import android.os.Bundle
import android.view.View
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseFragment
import app.club.details.ClubReloadAction
import app.club.details.ClubRefreshAction
import app.club.details.ClubResponseHandler
import app.club.details.CoachOptionsSheet
import app.club.details.RecyclerSetup
import app.club.details.TopicFilterHandler
import app.clubs.ClubAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.ClubResource
import com.cyrelin.app.ui.common.model.Topic
import app.util.textValue
import app.util.openPdf
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import kotlinx.android.synthetic.main.fragment_club_details.*
import kotlinx.coroutines.launch
import app.util.loadImage
import app.util.navigate
import app.util.observe
import app.util.toArrayList
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.home.resource.ClubTopicsLoader
import app.home.resource.ClubViewModel
import tabs.CategoryTab

class ClubDetailsFragment : BaseFragment(R.layout.fragment_club_details) {

    val detailViewModel by lazy { getViewModel<ClubViewModel>() }

    /**
     * Only index 1, the training-sessions label, is read here. It uses the small icons, unlike the
     * list screen, which uses the big ones.
     */
    private val categoryTabs by lazy {
        arrayOf(
            CategoryTab(getString(R.string.label_program_philosophy), R.drawable.ic_philosophy),
            CategoryTab(
                getString(R.string.label_club_training_sessions),
                R.drawable.ic_training_session
            ),
            CategoryTab(getString(R.string.label_club_resources), R.drawable.ic_resources),
        ).asList()
    }

    /**
     * Stays null when the argument is missing. In that case the name, image and id used below are
     * all null.
     */
    var clubResource: ClubResource? = null

    private lateinit var glideRequests: RequestManager

    lateinit var clubAdapter: ClubAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        glideRequests = Glide.with(this)

        // Read before any helper is built or any load starts, since the header and
        // loadTrainingSessions both depend on it.
        clubResource = requireArguments().getParcelable("INTENT_EXTRA_CLUB_RESOURCE")

        clubAdapter = ClubAdapter(glideRequests, this)

        progressLayout.setupRecyclerView(RecyclerSetup(this))

        progressLayout.setOnSwipeRefreshLayout(ClubRefreshAction(this))

        progressLayout.setOnLoadMore(ClubReloadAction(this))

        viewLifecycleOwner.observe(detailViewModel.clubResource, ClubResponseHandler(this))

        // This second observer feeds the topic filter, alongside the resource list observed above.
        viewLifecycleOwner.observe(detailViewModel.topics, TopicFilterHandler(this))

        pageTitleTextView.text = categoryTabs[1].label

        // The header icon comes from the resource's own image rather than from a category tab.
        glideRequests.loadImage(modeImageView, clubResource?.image)

        titleTextView.text = clubResource?.name

        categoriesTextView.setText(R.string.label_library)

        // Routes filter taps to onClick below, where they are handled next to the session cards.
        filterTextView.setOnClickListener(this@ClubDetailsFragment)

        detailViewModel.loadTrainingSessions(clubResource?.id)

        // The coroutine runs in viewModelScope, so it follows the view model's lifetime rather
        // than the view's.
        detailViewModel.viewModelScope.launch { ClubTopicsLoader(detailViewModel).load() }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.sessionCardView -> {
                // Like the list screen, this expects the card's tag to be its Int position in
                // clubAdapter.
                val position = view.tag as Int
                val resource = clubAdapter.getItem(position)
                // The same opening rule applies to every item here: a name ending in "pdf" (any
                // case) opens as a PDF, any other document opens as a full-screen image, and
                // anything else plays as video.
                if (resource?.type == "Document") {
                    if (resource.document?.endsWith("pdf", true) == true) {
                        openPdf(requireContext(), resource.document)
                    } else {
                        navigate(R.id.global_action_full_screenImage) {
                            putString("INTENT_EXTRA_IMAGE", resource.document)
                        }
                    }
                } else {
                    navigate(R.id.global_action_full_screen_video) {
                        putString("INTENT_EXTRA_VIDEO_URL", resource?.videoUrl)
                        putBoolean("INTENT_EXTRA_VIDEO_CONTROL", true)
                    }
                }
            }
            R.id.filterTextView -> {
                // A tag that is missing or is not a List gives null here, which leaves the sheet
                // with no options. Any element that is not a Topic shows as an empty name.
                val topics = view.tag as? List<*>
                val coachOptions =
                    (topics?.map { (it as? Topic)?.name ?: "" } ?: arrayListOf()).toArrayList()
                // The label shown now is passed to the sheet as the current selection.
                val selectedOption = filterTextView.textValue()

                val optionsSheet = CoachOptionsSheet().also {
                    // A null option puts the default filter label back. sessionFilter becomes the
                    // id of the first topic whose name equals the option, or null if none matches.
                    // For example, with topics A (id 3) and B (id 7), picking "B" sets it to 7
                    // before the reload.
                    it.onOptionSelected = { option ->
                        filterTextView.text = option ?: getString(R.string.label_filter)

                        detailViewModel.sessionFilter =
                            (topics?.firstOrNull { (it as? Topic)?.name == option } as? Topic)?.id
                        detailViewModel.loadTrainingSessions(
                            clubResource?.id,
                            clubAdapter.shouldRefresh()
                        )
                    }
                }.also { fragment ->
                    fragment.arguments = Bundle().apply {
                        // Option names go under the "INTENT_EXTRA_CREATE_PROGRAM_OPTIONS" key, the
                        // same key the sheet is given here for its list.
                        putStringArrayList(
                            "INTENT_EXTRA_CREATE_PROGRAM_OPTIONS",
                            coachOptions
                        )
                        putString("INTENT_EXTRA_CREATE_PROGRAM_SELECTED_OPTION", selectedOption)
                    }
                }
                // Shown through childFragmentManager, so the sheet belongs to this fragment, and
                // tagged with the sheet's class name.
                optionsSheet.show(childFragmentManager, CoachOptionsSheet::class.java.simpleName)
            }
        }
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
