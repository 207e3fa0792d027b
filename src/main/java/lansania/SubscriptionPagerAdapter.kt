/*
 * A fragment pager adapter backed by two public lists that callers fill: pages come from
 * fragments, and titles from a separate titles list.
 */
package lansania

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.ui.base.BaseFragment

class SubscriptionPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
    val fragments = ArrayList<BaseFragment>()
    val titles = ArrayList<CharSequence>()

    override fun getCount() = fragments.size

    override fun getItem(position: Int) = fragments[position]

    override fun getPageTitle(position: Int): CharSequence {
        // Titles may be shorter than fragments, so an out-of-range position gets an empty title
        // instead of throwing.
        return if (position >= 0 && position <= titles.lastIndex) {
            titles[position]
        } else ""
    }

    fun addFragment(fragment: BaseFragment) {
        fragments.add(fragment)
    }
}
