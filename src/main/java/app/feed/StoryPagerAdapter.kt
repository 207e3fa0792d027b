package app.feed

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ui.base.BaseFragment

class StoryPagerAdapter : FragmentStateAdapter {
    private val fragments: ArrayList<BaseFragment>

    private val type: Int

    constructor(fragment: Fragment) : super(fragment) {
        fragments = arrayListOf()
        type = 1
    }

    constructor(fragment: BaseFragment, fragments: ArrayList<BaseFragment>) : super(fragment) {
        this.fragments = fragments
        type = 0
    }

    fun addFragment(fragment: BaseFragment) {
        fragments.add(fragment)
    }

    override fun getItemCount(): Int = when (type) {
        0 -> {
            fragments.size
        }
        else -> {
            fragments.size
        }
    }

    override fun createFragment(position: Int): Fragment = when (type) {
        0 -> {
            fragments[position]
        }
        else -> {
            fragments[position]
        }
    }
}
