/*
 * Shows supporter requests inside an ApiViewStateConstraintLayout. RequestsRecyclerSetup
 * configures its list and RequestsSwipeRefresh handles swipe-to-refresh.
 */
package com.cyrelin.app.ui.profile.supporters.requests

import android.os.Bundle
import android.view.View
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.cyrelin.app.widget.ApiViewStateConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import requestlist.RequestsRecyclerSetup
import requestlist.RequestsSwipeRefresh

class SupportersRequestFragment : BaseFragment(R.layout.fragment_supporter_requests) {

        /**
         * Assigned in onViewCreated. Reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var requestManager: RequestManager

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
                super.onViewCreated(view, savedInstanceState)
                // The Glide request manager is tied to this fragment's lifecycle. It is assigned
                // before setupRecyclerView, which receives this fragment.
                requestManager = Glide.with(this)
                requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)
                    .setupRecyclerView(RequestsRecyclerSetup(this))
                requireView().findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout).setOnSwipeRefreshLayout(
                        RequestsSwipeRefresh
                )
        }

        override fun onDestroyView() {
                super.onDestroyView()
        }
}
