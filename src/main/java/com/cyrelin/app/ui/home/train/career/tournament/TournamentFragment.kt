/*
 * Shows the tournament rounds of the career passed in the arguments, with arrow buttons to step
 * through them. onViewCreated builds the adapter and subscribes TournamentStateObserver to the
 * view model's tournamentsLiveData, then calls loadTournaments. That sets a loading state and
 * starts fetchTournaments on the view model's scope. onClick retries a load or scrolls by one
 * item.
 */
package com.cyrelin.app.ui.home.train.career.tournament

import android.os.Bundle
import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.Career
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import kotlinx.android.synthetic.main.fragment_tournament.*
import kotlinx.coroutines.launch
import app.network.ApiResult
import app.ui.tournament.TournamentAdapter
import app.ui.tournament.TournamentStateObserver
import app.ui.tournament.TournamentViewModel
import app.ui.tournament.fetchTournaments
import app.util.observe
import org.koin.androidx.viewmodel.ext.android.getViewModel

class TournamentFragment : BaseFragment(R.layout.fragment_tournament) {

    /**
     * Resolved through Koin on first access, which happens when onViewCreated subscribes the
     * observer.
     */
    private val viewModel: TournamentViewModel by lazy { getViewModel<TournamentViewModel>() }
    lateinit var tournamentAdapter: TournamentAdapter

    lateinit var glideRequests: RequestManager

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tying Glide to this fragment means its image requests follow the fragment's lifecycle.
        glideRequests = Glide.with(this)

        progressLayout.setRecyclerView(tournamentRecyclerView)

        // The user is read once, when the view is created, and handed to the adapter.
        val user = userLiveData().value
        tournamentAdapter = TournamentAdapter(glideRequests, user)
        tournamentRecyclerView.adapter = tournamentAdapter

        viewLifecycleOwner.observe(
            viewModel.tournamentsLiveData,
            TournamentStateObserver(this)
        )

        loadTournaments()

        previousImageView.setOnClickListener(this)
        nextImageView.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.errorButton -> {
                loadTournaments()
            }
            R.id.previousImageView -> {
                // One page back from the current position, falling back to 0 when there is no linear layout manager
                val index = ((tournamentRecyclerView.layoutManager as? LinearLayoutManager)?.let {
                    it.findFirstVisibleItemPosition()
                } ?: 0) - 1

                // Example: with item 3 first visible this scrolls to 2, while item 0 gives -1 and
                // nothing moves; an empty list reports -1, giving -2.
                if (index >= 0) {
                    tournamentRecyclerView.smoothScrollToPosition(index)
                }
            }
            R.id.nextImageView -> {
                // One page forward from the current position, only while it stays inside the adapter
                val index = ((tournamentRecyclerView.layoutManager as? LinearLayoutManager)?.let {
                    it.findFirstVisibleItemPosition()
                } ?: 0) + 1

                // Example: with 5 items and item 4 first visible, index 5 fails the check and
                // nothing scrolls; an empty list gives index 0, which also fails.
                if (index < tournamentAdapter.itemCount) {
                    tournamentRecyclerView.smoothScrollToPosition(index)
                }
            }
        }
    }

    /**
     * Does nothing when the arguments hold no Career under this key; the fetch runs on the view
     * model's scope, so it is not tied to this view.
     */
    fun loadTournaments() {
        arguments?.getParcelable<Career>("INTENT_EXTRA_CAREER")?.let { career ->
            val viewModel = this.viewModel

            // Set before the launch so the observer shows the loading state before any result
            // arrives.
            viewModel.tournamentsLiveData.value = ApiResult.Loading(false)

            viewModel.viewModelScope.launch {
                viewModel.fetchTournaments(career.id)
            }

            titleTextView.text = career.name
        }
    }

    /** The signed-in user, whose name and picture the rounds show. */
    private fun userLiveData() = androidx.lifecycle.MutableLiveData(userSession.getUser())
}
