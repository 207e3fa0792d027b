/*
 * ViewPager2 adapter whose mode is fixed by the constructor. In page mode it holds fragment
 * instances added later. In story mode it holds Challenge items and builds a StoryViewFragment for
 * each page, passing the item in its arguments. In both modes the item count is the list size.
 */
package app.feed

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.core.os.bundleOf
import app.ui.base.BaseFragment
import com.cyrelin.app.ui.common.model.Challenge
import com.cyrelin.app.ui.home.feed.StoryViewFragment

class StoryPagerAdapter : FragmentStateAdapter {
    // Pages (type 1) or the stories shown as StoryViewFragment pages (type 0)
    val fragments: ArrayList<Any>

    private val type: Int

    /**
     * Page mode starts empty and is filled through addFragment.
     */
    constructor(fragment: Fragment) : super(fragment) {
        fragments = arrayListOf()
        type = 1
    }

    /**
     * The list is copied, so later changes to the caller's list do not reach the adapter.
     */
    constructor(fragment: BaseFragment, fragments: List<Challenge>) : super(fragment) {
        this.fragments = ArrayList(fragments)
        type = 0
    }

    /**
     * Adds without notifying the adapter; only clear notifies.
     */
    fun addFragment(fragment: BaseFragment) {
        fragments.add(fragment)
    }

    fun clear() {
        fragments.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = when (type) {
        0 -> {
            fragments.size
        }
        else -> {
            fragments.size
        }
    }

    /**
     * Story mode creates a new fragment on each call, with the Challenge under INTENT_EXTRA_FEED.
     * Page mode returns the stored instance.
     */
    override fun createFragment(position: Int): Fragment = when (type) {
        0 -> {
            StoryViewFragment().apply { arguments = bundleOf("INTENT_EXTRA_FEED" to fragments[position] as Challenge) }
        }
        else -> {
            fragments[position] as Fragment
        }
    }
}
