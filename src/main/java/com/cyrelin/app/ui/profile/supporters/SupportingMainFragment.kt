/*
 * Hosts a ViewPager with two pages, supporters and supporting, and links a TabLayout to it. It
 * also wires the requests view to ActionClickListener and forwards search-field edits to
 * SupporterSearchWatcher. Other code calls showRequestsBadge to show a pending-request count.
 */
package com.cyrelin.app.ui.profile.supporters

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.Group
import androidx.viewpager.widget.ViewPager
import app.authentication.signup.ActionClickListener
import app.supporters.SupporterFragment
import app.supporters.SupporterListFragment
import app.supporters.SupporterSearchWatcher
import app.ui.base.BaseFragment
import com.cyrelin.app.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import lansania.SubscriptionPagerAdapter

class SupportingMainFragment : BaseFragment(R.layout.fragment_supporting_main) {

    /**
     * Created along with the fragment and kept, so the same page instances are added again
     * whenever the view is recreated.
     */
    val supportersTab = SupporterFragment()
    val supportingTab = SupporterListFragment()

    companion object {
        const val defaultPage = 0
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        /**setup viewPager*/
        val pager = requireView().findViewById<ViewPager>(R.id.viewPager)
        // Pages are added to the child fragment manager, and page order follows the order of the
        // addFragment calls. Each title is added right after its page, so titles[0] labels the
        // supporters page and titles[1] the supporting page.
        val adapter = SubscriptionPagerAdapter(childFragmentManager).apply {
            addFragment(supportersTab).also {
                titles.add(getString(R.string.label_supporters))
            }
            addFragment(supportingTab).also {
                titles.add(getString(R.string.label_supporting))
            }
        }
        // The adapter must be set before setupWithViewPager, because the TabLayout builds its tabs
        // from the pager's adapter and titles.
        pager.adapter = adapter
        /**setup tab*/
        requireView().findViewById<TabLayout>(R.id.supporterTbLayout)
            .setupWithViewPager(requireView().findViewById<ViewPager>(R.id.viewPager))
        /* clicks*/
        requireView().findViewById<View>(R.id.supporterReqView)
            .setOnClickListener(ActionClickListener(8, this))



        /*search*/
        requireView().findViewById<TextInputEditText>(R.id.searchEditText)
            .addTextChangedListener(
                SupporterSearchWatcher(
                    this
                )
            )

    }

    /**
     * Shows the badge group with the count as text. Shown code never hides it again, and a count
     * of 0 still displays "0".
     */
    fun showRequestsBadge(count: Int) {
        requireView().findViewById<Group>(R.id.supporterReqGroup).visibility =
            View.VISIBLE
        requireView().findViewById<MaterialTextView>(R.id.supportersReqCountTextView).text =
            count.toString()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
