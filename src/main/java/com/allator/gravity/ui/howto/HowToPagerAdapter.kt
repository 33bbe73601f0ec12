/*
 * Supplies one TutorialsFragment page per category, titled with that category's name.
 */
package com.allator.gravity.ui.howto

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.allator.gravity.ui.howto.reward.TutorialsFragment
import com.allator.tutorial.model.Category

/**
 * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the selected page is resumed and its neighbours
 * stay started.
 */
class HowToPagerAdapter(fm: FragmentManager,
                        private val categories: List<Category>)
    : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return categories.size
    }

    /**
     * Only the position index is passed, under "CATEGORY_ITEM", so the page resolves its own
     * category.
     */
    override fun getItem(position: Int): Fragment {
        val fragment = TutorialsFragment()
        val bundle = Bundle()
        bundle.putInt("CATEGORY_ITEM", position)
        fragment.arguments = bundle
        return fragment
    }

    override fun getPageTitle(position: Int): CharSequence {
        return categories[position].name.toString()
    }
}
