/*
 * Shows a searchable hashtag list whose rows start marked by the tags passed in the arguments, and
 * writes the tag list back to the previous screen on each row click. onViewCreated turns the
 * received tags into a map of selected ids and builds the adapter from those ids and tags. It
 * attaches list, refresh and search helpers, observes the hashtag state and runs an initial empty
 * search.
 */
package com.cyrelin.app.ui.home.challenge.hashtag

import android.os.Bundle
import android.util.SparseBooleanArray
import android.view.View
import androidx.navigation.fragment.findNavController
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.HashTag
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.google.android.material.textfield.TextInputEditText
import app.hashtag.HashTagAdapter
import app.hashtag.HashTagListSetup
import app.hashtag.HashTagResponseHandler
import app.hashtag.HashTagSearchWatcher
import app.hashtag.SearchTextAction
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.challenge.create.ChallengeViewModel
import app.util.observe

class HashTagFragment : BaseFragment(R.layout.fragment_hash_tag) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    val viewModel: ChallengeViewModel by viewModel()
    lateinit var hasTagAdapter: HashTagAdapter

    fun <V : View> findViewCached(id: Int): V? = view?.findViewById(id)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireArguments throws if the fragment has no arguments; a missing key only yields
        // null.
        val receivedTags = requireArguments().getParcelableArrayList<HashTag>(
            "INTENT_EXTRA_HASH_TAG"
        )

        // A null id counts as DEFAULT_VALUE, so tags with ids 7 and null mark keys 7 and 0 as
        // selected.
        val receivedTagIds = receivedTags?.map { it.id ?: DEFAULT_VALUE }
        val selectedTagIds =
            SparseBooleanArray().apply {
                receivedTagIds?.forEach { put(it, true) }
            }

        val tags = receivedTags ?: arrayListOf()

        hasTagAdapter = HashTagAdapter(selectedTagIds, this, tags)

        requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
            .setupRecyclerView(HashTagListSetup(this))

        requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
            .setOnSwipeRefreshLayout(SearchTextAction(this))

        val searchEditText: TextInputEditText =
            requireView().findViewById(R.id.searchEditText)
        searchEditText.addTextChangedListener(HashTagSearchWatcher(this))

        viewLifecycleOwner.observe(viewModel.hashTagsState, HashTagResponseHandler(this))

        viewModel.searchHashTags("", false)
    }

    override fun onClick(view: View?) {
        super.onClick(view)

        when (view?.id) {
            R.id.listItemParent -> {
                // The input key also carries the result back. A clone is stored rather than the
                // adapter's own list, and the fragment is not popped, so each click replaces the
                // stored value.
                findNavController().previousBackStackEntry?.savedStateHandle?.set(
                    "INTENT_EXTRA_HASH_TAG", hasTagAdapter.originalTags.clone()
                )

            }
        }
    }


}
