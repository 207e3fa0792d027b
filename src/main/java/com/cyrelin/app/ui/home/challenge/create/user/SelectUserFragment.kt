/*
 * Lets the user pick someone from a searchable user list, either to hand that user back to the
 * previous screen or, when opened from search, to open their profile. onViewCreated builds the
 * adapter and passes this fragment to helper objects that wire the list, refresh, load-more and
 * search-text callbacks. It then observes the view model's user search state and starts a search
 * with an empty query. onClick reads the tapped row's tag and branches on isFromSearch, which is
 * set from the arguments.
 */
package com.cyrelin.app.ui.home.challenge.create.user

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.Group
import androidx.navigation.fragment.findNavController
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.ChallengeUser
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.textfield.TextInputEditText
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.challenge.users.SearchClickLambda
import app.challenge.users.SearchTextLambda
import app.challenge.users.SearchTextWatcher
import app.challenge.users.SelectUserAdapter
import app.challenge.users.SetupRecyclerLambda
import app.challenge.users.UsersResponseHandler
import app.challenge.create.ChallengeViewModel
import app.util.navigate
import app.util.observe

class SelectUserFragment : BaseFragment(R.layout.fragment_select_user) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    val viewModel: ChallengeViewModel by viewModel()

    lateinit var adapter: SelectUserAdapter
    val selectUserAdapter get() = adapter

    /**
     * Looks the id up in the current view on every call, so it returns null before onViewCreated
     * or after the view is destroyed.
     */
    fun findViewCached(id: Int): View? = view?.findViewById(id)

    lateinit var glideRequests: RequestManager

    var isFromSearch = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        glideRequests = Glide.with(this)

        // A missing arguments Bundle and a missing key both leave this false, which selects the
        // return-to-caller branch in onClick.
        isFromSearch = arguments?.getBoolean("INTENT_EXTRA_IS_FROM_SEARCH", false) ?: false
        if (isFromSearch) {
            val searchViewGroup: Group = requireView().findViewById(R.id.searchViewGroup)
            searchViewGroup.visibility = View.GONE
        }

        // The adapter is lateinit, so any read of it before this line throws
        // UninitializedPropertyAccessException.
        adapter = SelectUserAdapter(glideRequests, this)


        requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
            .setupRecyclerView(SetupRecyclerLambda(this))

        requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
            .setOnSwipeRefreshLayout(SearchTextLambda(this))

        requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
            .setOnLoadMore(SearchClickLambda(this))

        val searchEditText: TextInputEditText =
            requireView().findViewById(R.id.searchEditText)
        searchEditText.addTextChangedListener(SearchTextWatcher(this))

        viewLifecycleOwner.observe(viewModel.userSearchState, UsersResponseHandler(this))

        viewModel.searchUsers("")
    }

    override fun onClick(view: View?) {
        super.onClick(view)

        when (view?.id) {
            R.id.listItemParent -> {
                // Get the ChallengeUser from the view's tag
                val selectedUser = view?.tag as? ChallengeUser
                if (isFromSearch) {
                    navigate(R.id.global_action_profile) {
                        (view?.tag as? ChallengeUser)?.id?.let {
                            putInt("INTENT_EXTRA_USER_ID", it)
                        }
                    }

                } else {
                    // Hand the selected user back to the previous destination, then go back
                    findNavController().previousBackStackEntry?.savedStateHandle?.set(
                        "INTENT_EXTRA_CHALLENGE_USER", selectedUser
                    )
                    // The result is stored on the previous entry before going back. A null
                    // selectedUser is stored as null. With no previous entry nothing is stored,
                    // but the screen still closes.
                    requireActivity().onBackPressed()

                }
            }
        }
    }


}
