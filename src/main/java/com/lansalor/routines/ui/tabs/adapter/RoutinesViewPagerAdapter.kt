/*
 * Supplies the pages and titles of a ViewPager2 whose tabs sit at fixed positions.
 * getPositionForType turns a Tab into its position, getPageTitle turns a position back into a
 * string resource, and createFragment builds a new fragment for each position the pager asks for.
 */
package com.lansalor.routines.ui.tabs.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.lansalor.commonresources.R
import com.lansalor.routines.ui.automations.AutomationsFragment
import com.lansalor.routines.ui.modes.ModesFragment

/**
 * ViewPager adapter for modes and automations tabs
 */
class RoutinesViewPagerAdapter(private val fragment: Fragment): FragmentStateAdapter(fragment) {
    private var modesPosition: Int = 0
    private var automationsPosition: Int = 1
    private var shortcutsPosition: Int = 2

    fun getPositionForType(type: Tab): Int {
        return when (type) {
            Tab.MODES -> modesPosition
            Tab.AUTOMATIONS -> automationsPosition
            Tab.SHORTCUTS -> shortcutsPosition
        }
    }

    /**
     * Returns null for any position other than the three known ones.
     */
    fun getPageTitle(position: Int): String? {
        return when (position) {
            modesPosition -> fragment.getString(R.string.base_station_modes_label_title)
            automationsPosition -> fragment.getString(R.string.ad4b0632ee0918356dafb3d1e40e11843)
            shortcutsPosition -> fragment.getString(R.string.a29e9d8e295b1d5b3002d2d3d5baa4c37)
            else -> null
        }
    }

    override fun createFragment(position: Int): Fragment = when(position) {
        modesPosition -> ModesFragment()
        automationsPosition -> AutomationsFragment()
        else -> throw IllegalStateException("Unsupported position: $position")
    }

    /**
     * Shortcuts at position 2 has a title but no fragment; reporting two pages means
     * createFragment is never asked for position 2, where it would throw.
     */
    override fun getItemCount() = 2
}
