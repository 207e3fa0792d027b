/*
 * Builds the challenge home screen. It shows a list of the user's own challenges and a second list
 * that switches between "exercise" and "hashtag" challenges through two toggle buttons. The view
 * model's two state streams are observed for the life of the view and passed to response handlers,
 * while the fragment itself receives taps and routes them through onClick. On every view creation
 * it loads the user's challenges and then picks a tab by simulating a button click. That click
 * handler keeps the button selection, the header adapter's type and the view model's hasMorePages
 * flag in step before asking for the matching list.
 */
package com.cyrelin.app.ui.home.challenge

import app.util.navigate
import app.util.observe
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.challenge.create.ChallengeViewModel
import app.challenge.handlers.MyChallengeAdapter
import app.challenge.handlers.ChallengeListResponseHandler
import challenge.ChallengeRefreshListener
import app.challenge.handlers.ExerciseResponseHandler
import app.challenge.handlers.MyExercisesAdapter
import app.challenge.handlers.RecyclerViewSetup
import app.listener.ListenerDispatcher
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout as SwipeRefresh
import com.google.android.material.textview.MaterialTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChallengeFragment : BaseFragment(R.layout.fragment_challenge) {
    val viewModel: ChallengeViewModel by viewModel()
    lateinit var glideRequests: RequestManager
    lateinit var myChallengeAdapter: MyChallengeAdapter
    lateinit var exerciseChallengeHeaderAdapter: MyExercisesAdapter


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Glide.with(this) ties image loading to this fragment's lifecycle, and both adapters
        // below share this one request manager.
        glideRequests = Glide.with(this)
        //search
        view.findViewById<AppCompatImageView>(R.id.searchImageView).setVisibility(View.VISIBLE)

        // The fragment is passed as the click listener, so taps on this text and on both tab
        // buttons arrive in onClick below.
        view.findViewById<MaterialTextView>(R.id.mayMatchesViewAllTextView).setOnClickListener(this)

        view.findViewById<AppCompatButton>(R.id.exerciseButton).setOnClickListener(this)
        view.findViewById<AppCompatButton>(R.id.hashTagButton).setOnClickListener(this)

        view.findViewById<NestedScrollView>(R.id.nestedScrollView).setOnScrollChangeListener(
            ListenerDispatcher(
                1,
                this
            )
        )

        val user = userSession.getUser()
        myChallengeAdapter = MyChallengeAdapter(glideRequests, user)

        view.findViewById<RecyclerView>(R.id.myMatchRecyclerView).apply {
            adapter = myChallengeAdapter
        }
        // Seeds the adapter with a single null entry, so the list holds one item before any
        // response arrives.
        myChallengeAdapter.setItems(listOf(null))
        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.setColorSchemeResources(R.color.colorPrimary)

        view.findViewById<SwipeRefresh>(R.id.swipeRefreshLayout)
            .setOnRefreshListener(ChallengeRefreshListener(0, this))

        //Exercise Challenge Header
        val user1 = userSession.getUser()
        // Must be assigned before the performClick calls below, because onClick writes this
        // adapter's type and reading a lateinit before assignment throws.
        exerciseChallengeHeaderAdapter = MyExercisesAdapter(glideRequests, user1)

        view.findViewById<ApiViewStateConstraintLayout>(R.id.exerciseRecyclerView).setupRecyclerView(RecyclerViewSetup(this))
        // Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed.
        // They are registered before the loads below so that the results reach the handlers.
        viewLifecycleOwner.observe(viewModel.myChallengesState, ChallengeListResponseHandler(this))
        viewLifecycleOwner.observe(viewModel.exerciseChallengesState, ExerciseResponseHandler(this))

        view.findViewById<AppCompatButton>(R.id.exerciseButton).isSelected = true

        viewModel.loadMyChallenges(false)
        // onClick sets hasMorePages to true for the exercise tab and false for the hashtag tab.
        // When the view is rebuilt while this view model survives, the tab chosen last is
        // therefore selected again.
        if(viewModel.hasMorePages)
            view.findViewById<AppCompatButton>(R.id.exerciseButton).performClick()
        else
            view.findViewById<AppCompatButton>(R.id.hashTagButton).performClick()

    }


    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id){
            R.id.mayMatchesViewAllTextView -> {
                this.navigate(R.id.action_menuChallenge_to_myChallengesFragment)
            }
            R.id.exerciseButton -> {
                requireView().findViewById<AppCompatButton>(R.id.exerciseButton).isSelected = true
                requireView().findViewById<AppCompatButton>(R.id.hashTagButton).isSelected =
                    false
                // Setting the flag to true here is what makes a later rebuild of the view choose
                // this tab again.
                exerciseChallengeHeaderAdapter.type = "exercise"
                viewModel.hasMorePages = true

                // The condition reads the selection set just above, so it yields "exercise" in
                // this branch and "hashtag" in the hashtag branch.
                viewModel.loadExerciseChallenges(
                    if (requireView().findViewById<AppCompatButton>(R.id.exerciseButton).isSelected) "exercise" else "hashtag"

                )
            }
            R.id.hashTagButton -> {
                requireView().findViewById<AppCompatButton>(R.id.exerciseButton).isSelected = false
                requireView().findViewById<AppCompatButton>(R.id.hashTagButton).isSelected = true
                exerciseChallengeHeaderAdapter.type = "hashtag"
                // Setting the flag to false here is what makes a later rebuild of the view click
                // the hashtag button.
                viewModel.hasMorePages = false
                viewModel.loadExerciseChallenges(
                    if (requireView().findViewById<AppCompatButton>(R.id.exerciseButton).isSelected) "exercise" else "hashtag"

                )

            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
