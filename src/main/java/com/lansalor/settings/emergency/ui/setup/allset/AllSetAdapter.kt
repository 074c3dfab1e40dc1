/*
 * Supplies the pages of the all-set carousel as fragments hosted by the given fragment.
 */
package com.lansalor.settings.emergency.ui.setup.allset

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.lansalor.settings.emergency.ui.setup.allset.carousel.FirstAllSetFragment
import com.lansalor.settings.emergency.ui.setup.allset.carousel.LastAllSetFragment

class AllSetAdapter(
    private val pagesCount: Int,
    fragment: Fragment
) : FragmentStateAdapter(fragment) {

    override fun getItemCount() = pagesCount

    override fun createFragment(position: Int) = getFragment(position)

    private fun getFragment(pageNumber: Int): Fragment {
        // With pagesCount 2, position 0 gives FirstAllSetFragment and position 1 gives
        // LastAllSetFragment; any larger count repeats the last page.
        return when (pageNumber) {
            0 -> FirstAllSetFragment()
            else -> LastAllSetFragment()
        }
    }
}
