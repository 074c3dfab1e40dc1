/*
 * Supplies the three main-screen tab fragments to a ViewPager2 and keeps a map from tab ordinal to
 * the live fragment, so callers can reach it through getFragment. Fragments are recorded when
 * createFragment builds them. They are recorded again through a transaction callback before each
 * max-lifecycle change, which also picks up fragments the FragmentStateAdapter restores from saved
 * state without calling createFragment. Positions are compared with Tab ordinals, so the Tab order
 * must match the pager order.
 */
package com.lansalor.app.main.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.lansalor.app.camera.ArloFragment
import com.lansalor.app.library.LibraryNewFragment
import com.lansalor.app.main.CameraViewFragment
import com.lansalor.app.modes.ModeTabFragment

class MainScreenPagerAdapter(
    activity: FragmentActivity,
) : FragmentStateAdapter(activity) {

    /**
     * Keyed by Tab ordinal; a later fragment for the same tab overwrites the earlier one, and
     * entries are never removed.
     */
    private val fragments = mutableMapOf<Int, ArloFragment>()

    init {
        registerFragmentTransactionCallback(object : FragmentTransactionCallback() {
            override fun onFragmentMaxLifecyclePreUpdated(
                fragment: Fragment,
                maxLifecycleState: Lifecycle.State,
            ): OnPostEventListener {
                // Fragments of any other type are ignored and leave the map unchanged.
                when (fragment) {
                    is CameraViewFragment -> fragments.put(Tab.DEVICES.ordinal, fragment)
                    is LibraryNewFragment -> fragments.put(Tab.LIBRARY.ordinal, fragment)
                    is ModeTabFragment -> fragments.put(Tab.MODE.ordinal, fragment)
                }
                return super.onFragmentMaxLifecyclePreUpdated(fragment, maxLifecycleState)
            }
        })
    }

    override fun createFragment(position: Int): ArloFragment = when (position) {
        Tab.DEVICES.ordinal ->
            CameraViewFragment().also {
                fragments[Tab.DEVICES.ordinal] = it
            }

        Tab.LIBRARY.ordinal ->
            LibraryNewFragment().also {
                fragments[Tab.LIBRARY.ordinal] = it
            }

        Tab.MODE.ordinal ->
            ModeTabFragment().also {
                fragments[Tab.MODE.ordinal] = it
            }

        else -> throw IllegalArgumentException("invalid position value: $position")
    }

    /**
     * Returns null until that tab's fragment has been created or seen by the transaction callback.
     */
    fun getFragment(tab: Tab) = fragments[tab.ordinal]

    override fun getItemCount() = TAB_COUNT

    companion object {
        /**
         * Must not exceed the three positions createFragment handles, or any extra position
         * throws.
         */
        const val TAB_COUNT = 3
    }
}
