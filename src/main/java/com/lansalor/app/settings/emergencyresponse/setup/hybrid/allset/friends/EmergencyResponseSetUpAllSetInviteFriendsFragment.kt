/*
 * Shows the invite-friends page of the carousel and forwards its two taps, the invite link and
 * learn more, to the presenter, which navigates through this fragment's router. The router comes
 * from the host activity and is null if the activity is not the setup view. The binding exists
 * only between onCreateView and onDestroyView.
 */
package com.lansalor.app.settings.emergencyresponse.setup.hybrid.allset.friends

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lansalor.app.databinding.EmergencyResponseSetUpAllSetInviteFriendsFragmentBinding
import com.lansalor.app.settings.emergencyresponse.setup.hybrid.EmergencyResponseSetUpNativeContracts
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.ui.mvp.BaseViewFragment

internal class EmergencyResponseSetUpAllSetInviteFriendsFragment :
    BaseViewFragment<EmergencyResponseSetUpAllSetInviteFriendsContracts.View, EmergencyResponseSetUpAllSetInviteFriendsContracts.Presenter>(),
    EmergencyResponseSetUpAllSetInviteFriendsContracts.View {

    var binding: EmergencyResponseSetUpAllSetInviteFriendsFragmentBinding? = null

    override val router: EmergencyResponseSetUpNativeContracts.Router?
        get() = (activity as? EmergencyResponseSetUpNativeContracts.View)?.getRouter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =
            EmergencyResponseSetUpAllSetInviteFriendsFragmentBinding.inflate(inflater, container, false)
        binding?.inviteFriendsLink?.setOnClickListener { presenter.onInviteFriendsAction() }
        binding?.inviteFriendsLearnMore?.setOnClickListener {
            presenter.onLearnMoreClick()
        }
        return binding?.root
    }

    override fun createPresenter(): EmergencyResponseSetUpAllSetInviteFriendsPresenter {
        // The presenter gets the shared DeviceSupport instance for article lookups.
        return EmergencyResponseSetUpAllSetInviteFriendsPresenter(DeviceSupport.getInstance())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the page does not hold on to its destroyed views.
        binding = null
    }
}
