/*
 * Shows one category of club items, chosen by the "INTENT_EXTRA_TYPE" argument ("sessions",
 * "philosophy" or "resources"). onViewCreated builds the adapter and hands the recycler setup,
 * swipe-refresh, load-more and state-observer helpers to progressLayout, each given this fragment.
 * It then fills the header from that type and asks ClubViewModel to load the list. Card taps come
 * back through onClick, which looks the item up in clubAdapter by position. For "resources" and
 * "philosophy" it opens the item directly; for any other type it navigates to the club details
 * screen.
 */
package com.cyrelin.app.ui.home.resource.club

import android.os.Bundle
import android.view.View
import app.ui.base.BaseFragment
import app.clubs.ClubAdapter
import app.clubs.ClubsRecyclerSetup
import app.clubs.ClubsRefreshAction
import app.clubs.ClubsRetryAction
import app.clubs.ClubsStateObserver
import com.cyrelin.app.R
import app.util.openPdf
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.fragment_clubs.*
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.home.resource.ClubViewModel
import tabs.CategoryTab
import app.util.navigate
import app.util.observe

class ClubsFragment : BaseFragment(R.layout.fragment_clubs) {

    /**
     * Resolved through Koin on first access, so it is only touched once onViewCreated runs.
     */
    val viewModel by lazy { getViewModel<ClubViewModel>() }

    /**
     * Built lazily because getString needs the fragment to be attached. The header code reads it
     * by fixed index: 0 is philosophy, 1 is training sessions and 2 is resources.
     */
    private val categoryTabs by lazy {
        arrayOf(
            CategoryTab(getString(R.string.label_program_philosophy), R.drawable.ic_philosophy_big),
            CategoryTab(
                getString(R.string.label_club_training_sessions),
                R.drawable.ic_training_session_big
            ),
            CategoryTab(getString(R.string.label_club_resources), R.drawable.ic_resources_big),
        ).asList()
    }

    lateinit var clubAdapter: ClubAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val glideRequests = Glide.with(this)

        // Created before the helpers below that receive this fragment, and assigned again each
        // time the view is recreated.
        clubAdapter = ClubAdapter(glideRequests, this)

        progressLayout.setupRecyclerView(ClubsRecyclerSetup(this))

        progressLayout.setOnSwipeRefreshLayout(ClubsRefreshAction(this))

        progressLayout.setOnLoadMore(ClubsRetryAction(this))

        // Registered with viewLifecycleOwner so the observer stops when the view is destroyed,
        // even though the fragment itself may live on.
        viewLifecycleOwner.observe(viewModel.clubResource, ClubsStateObserver(this))

        // Each known type picks its tab's label and big icon plus a title and subtitle. For
        // example, "sessions" uses categoryTabs[1] with label_club_training_session and
        // label_library. A missing or unknown type matches no branch, so the header keeps its
        // layout defaults.
        when (requireArguments().getString("INTENT_EXTRA_TYPE")) {
            "sessions" -> {
                pageTitleTextView.text = categoryTabs[1].label
                modeImageView.setImageResource(categoryTabs[1].iconRes)
                titleTextView.setText(R.string.label_club_training_session)
                categoriesTextView.setText(R.string.label_library)
            }
            "philosophy" -> {
                pageTitleTextView.text = categoryTabs[0].label
                modeImageView.setImageResource(categoryTabs[0].iconRes)
                titleTextView.setText(R.string.label_program_philosophy)
                categoriesTextView.setText(R.string.label_resources)
            }
            "resources" -> {
                pageTitleTextView.text = categoryTabs[2].label
                modeImageView.setImageResource(categoryTabs[2].iconRes)
                titleTextView.setText(R.string.label_resources)
                categoriesTextView.setText(R.string.label_miscellaneous)
            }
        }

        // Runs for every type, including a null or unknown one, after the observer is registered.
        viewModel.loadClub(requireArguments().getString("INTENT_EXTRA_TYPE"))
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.sessionCardView -> {
                // The card's tag must hold its adapter position as an Int; any other tag makes
                // this cast throw.
                val position = view.tag as Int
                val resource = clubAdapter.getItem(position)

                when (requireArguments().getString("INTENT_EXTRA_TYPE")) {
                    "resources", "philosophy" -> {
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
                    } else -> navigate(R.id.action_clubsFragment_to_clubDetailsFragment) {
                        putParcelable("INTENT_EXTRA_CLUB_RESOURCE", resource)
                    }
                }
            }
        }
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
