/*
 * Hosts a two-page ViewPager with a RankFragment at index 0 and a CallUpFragment at index 1, and
 * uses rankButton and callUpButton as tabs. Each page gets the current user id under the same
 * argument key. Tab state is updated from two directions. A button click sets the selected flags
 * and scrolls the pager. A swipe reaches onPageSelected, which sets the same flags, so the two
 * paths must stay in step. Views are looked up again from requireView() on every call, so the
 * handlers only work while the fragment's view exists.
 */
package com.cyrelin.app.ui.home.ranking

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.ViewPager
import app.ui.base.BaseFragment
import app.callup.CallUpFragment
import com.cyrelin.app.R
import com.google.android.material.textview.MaterialTextView
import com.bumptech.glide.RequestManager
import lansania.SubscriptionPagerAdapter
import app.ranking.RankFragment
import com.bumptech.glide.Glide

class RankingFragment : BaseFragment(R.layout.fragment_ranking), ViewPager.OnPageChangeListener {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Glide.with(this)

        val actionSearch: AppCompatImageView = requireView().findViewById(R.id.searchImageView)
        actionSearch.visibility = View.VISIBLE

        val userNameTextView: MaterialTextView = requireView().findViewById(R.id.userNameTextView)
        val user = userSession.getUser()
        userNameTextView.text = user?.name
        userNameTextView.setOnClickListener(app.constants.ButtonClickListener(1, userNameTextView))

        // Pages are added in order, and that order fixes the indices used in onClick and
        // onPageSelected: 0 is the ranking page and 1 is the call-up page.
        val adapter = SubscriptionPagerAdapter(childFragmentManager)

        val userId = userSession.getUserId()

        val rankFragment = RankFragment()
        // Both pages receive the user id under the same key string "INTENT_EXTRA_USER_ID".
        rankFragment.arguments = Bundle().apply {
            putInt("INTENT_EXTRA_USER_ID", userId)
        }
        adapter.addFragment(rankFragment)

        val userId2 = userSession.getUserId()

        val callUpFragment = CallUpFragment()
        callUpFragment.arguments = Bundle().apply {
            putInt("INTENT_EXTRA_USER_ID", userId2)
        }

        adapter.addFragment(callUpFragment)

        val rankButton: AppCompatButton = requireView().findViewById(R.id.rankButton)
        // Marks the ranking tab as selected to match the pager's first page, index 0. callUpButton
        // keeps its layout state here.
        rankButton.isSelected = true

        val viewPager: ViewPager = requireView().findViewById(R.id.viewPager)
        viewPager.adapter = adapter
        // Registering the fragment as a listener routes swipes to onPageSelected, which keeps the
        // tab flags matched to the visible page.
        viewPager.addOnPageChangeListener(this)

        val rankButton2: AppCompatButton = requireView().findViewById(R.id.rankButton)
        // The fragment itself handles clicks, and onClick tells the two buttons apart by view id.
        rankButton2.setOnClickListener(this)

        val callUpButton: AppCompatButton = requireView().findViewById(R.id.callUpButton)
        callUpButton.setOnClickListener(this)
    }

    /**
     * Scroll progress is ignored; only the settled selection in onPageSelected changes the tabs.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * The base handler runs first for every view. After that, only the two tab ids change state,
     * and any other id falls through the when.
     */
    override fun onClick(view: View?) {
        super.onClick(view)

        when(view?.getId()) {
            R.id.rankButton -> {

                val rankButton: AppCompatButton = requireView().findViewById(R.id.rankButton)
                rankButton.isSelected = true

                val callUpButton: AppCompatButton = requireView().findViewById(R.id.callUpButton)
                callUpButton.isSelected = false

                val viewPager: ViewPager = requireView().findViewById(R.id.viewPager)
                // When the page actually changes, setCurrentItem also dispatches onPageSelected,
                // which sets the same flags a second time.
                viewPager.setCurrentItem(0, true)
            }

            R.id.callUpButton -> {

                val rankButton: AppCompatButton = requireView().findViewById(R.id.rankButton)
                rankButton.isSelected = false

                val callUpButton: AppCompatButton = requireView().findViewById(R.id.callUpButton)
                callUpButton.isSelected = true

                val viewPager: ViewPager = requireView().findViewById(R.id.viewPager)
                viewPager.setCurrentItem(1, true)
            }
        }
    }

    /**
     * Any position other than 0 is treated as the call-up page, and with two pages that can only
     * be position 1.
     */
    override fun onPageSelected(position: Int) {
        if (position == 0) {

            val rankButton: AppCompatButton = requireView().findViewById(R.id.rankButton)
            rankButton.isSelected = true

            val callUpButton: AppCompatButton = requireView().findViewById(R.id.callUpButton)
            callUpButton.isSelected = false
        } else {

            val rankButton: AppCompatButton = requireView().findViewById(R.id.rankButton)
            rankButton.isSelected = false

            val callUpButton: AppCompatButton = requireView().findViewById(R.id.callUpButton)
            callUpButton.isSelected = true
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }
}
