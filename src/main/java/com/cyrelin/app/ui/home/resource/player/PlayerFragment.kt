/*
 * Lists the programs of one category given by INTENT_EXTRA_TYPE, with a date or topic sort toggle.
 * The sort choice lives in ProViewModel.sortBy and drives both button selection and the adapter's
 * showDates flag, while the category doubles as the view model's searchText. The fragment is
 * itself the click listener, and each toggle reloads through loadPlayerPrograms, whose results
 * reach PlayerResponseHandler.
 */
package com.cyrelin.app.ui.home.resource.player

import android.os.Bundle
import android.view.View
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import kotlinx.android.synthetic.main.fragment_player.*
import app.player.HideProgressAction
import app.player.PlayerProgramAdapter
import app.player.PlayerRecyclerSetup
import app.player.PlayerResponseHandler
import app.player.ShowProgressAction
import app.home.pro.ProViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.util.observe

class PlayerFragment : BaseFragment(R.layout.fragment_player) {

    companion object {
        const val INITIAL_STATE = 0
    }

    val viewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<ProViewModel>() }

    lateinit var playerProgramAdapter: PlayerProgramAdapter

    private lateinit var glideRequests: RequestManager

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        glideRequests = Glide.with(this)

        // Selection is rebuilt from sortBy each time the view is created. A value other than date
        // or topic leaves both buttons unselected, and the adapter then starts with dates hidden.
        dateButton.isSelected = viewModel.sortBy == "date"
        topicButton.isSelected = viewModel.sortBy == "topic"

        requireArguments().getString("INTENT_EXTRA_TYPE")?.let {
            viewModel.searchText = it
            // Only Sports is mapped to a string resource; any other type is shown as given. With
            // no type, the title keeps its layout text and searchText is left unchanged.
            pageTitleTextView.text = when (it) {
                "Sports" -> getString(R.string.label_sport_psychology)
                else -> it
            }
        }

        playerProgramAdapter = PlayerProgramAdapter(
            glideRequests, requireArguments().getString("INTENT_EXTRA_TYPE"), dateButton.isSelected
        )
        // the players opened from a row show the category's title
        playerProgramAdapter.fromScreen = pageTitleTextView.text.toString()

        progressLayout.setupRecyclerView(PlayerRecyclerSetup(this))
        progressLayout.setOnSwipeRefreshLayout(ShowProgressAction(this))
        progressLayout.setOnLoadMore(HideProgressAction(this))

        dateButton.setOnClickListener(this)
        topicButton.setOnClickListener(this)

        viewLifecycleOwner.observe(viewModel.playerPrograms, PlayerResponseHandler(this))
        viewModel.loadPlayerPrograms()
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    override fun onClick(view: View?) {
        super.onClick(view)

        // Both branches set the buttons, sortBy and showDates together so they stay in step. Any
        // other id does nothing here beyond super.onClick.
        when (view?.id) {
            R.id.dateButton -> {
                dateButton.isSelected = true
                topicButton.isSelected = false
                viewModel.sortBy = "date"
                playerProgramAdapter.showDates = true

                viewModel.loadPlayerPrograms(playerProgramAdapter.shouldRefresh())
            }
            R.id.topicButton -> {
                dateButton.isSelected = false
                topicButton.isSelected = true
                viewModel.sortBy = "topic"
                playerProgramAdapter.showDates = false

                viewModel.loadPlayerPrograms(playerProgramAdapter.shouldRefresh())
            }
        }
    }
}
