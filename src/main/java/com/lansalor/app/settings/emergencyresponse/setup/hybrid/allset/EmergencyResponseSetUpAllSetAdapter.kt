/*
 * Supplies the two fragments of the all-set carousel to a ViewPager2, building each page's
 * fragment on demand when the pager asks for a position.
 */
package com.lansalor.app.settings.emergencyresponse.setup.hybrid.allset

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.lansalor.app.settings.emergencyresponse.setup.hybrid.allset.friends.EmergencyResponseSetUpAllSetInviteFriendsFragment
import com.lansalor.app.settings.emergencyresponse.setup.hybrid.allset.video.EmergencyResponseSetUpAllSetVideoFragment

class EmergencyResponseSetUpAllSetAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int {
        // Fixed at 2 to match the two AllSetPage entries, so the pager only requests positions 0
        // and 1.
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        // Delegates so callers can also build a page fragment directly by number.
        return getFragment(position)
    }

    fun getFragment(pageNumber: Int): Fragment {
        // Position 0 builds the invite-friends fragment (AllSetPage.FRIENDS); every other
        // position, even out of range, builds the video one (AllSetPage.VIDEO).
        return when (pageNumber) {
            0 -> EmergencyResponseSetUpAllSetInviteFriendsFragment()
            else -> EmergencyResponseSetUpAllSetVideoFragment()
        }
    }
}
