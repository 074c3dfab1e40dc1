/*
 * Shows the last page of the all-set carousel. Clicking the invite-friends view posts an empty
 * result to the parent fragment manager, and a listener registered there under the same key reacts
 * to it.
 */
package com.lansalor.settings.emergency.ui.setup.allset.carousel

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.lansalor.settingsemergencyresponse.R
import com.lansalor.settingsemergencyresponse.databinding.FragmentAllSetLastBinding
import com.lansalor.ui.binding.viewBinding

internal class LastAllSetFragment : Fragment(R.layout.fragment_all_set_last) {

    private val viewBinding by viewBinding(FragmentAllSetLastBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding?.run {
            inviteFriends.setOnClickListener {
                // The key string must exactly match the one the listener registers, or the click
                // has no effect.
                parentFragmentManager.setFragmentResult("ALL_SET_INVITE_FRIENDS_REQUEST_KEY", bundleOf())
            }
        }
    }
}
