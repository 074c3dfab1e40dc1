/*
 * Add-friend screen built on the shared friend detail screen. It turns the resend button into a
 * send-invite button that starts disabled. It hides delete and routes the toolbar back to onBack.
 * The presenter enables the button and receives send clicks through the nullable action listener.
 */
package com.lansalor.app.settings.friends.location.add

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.lansalor.app.alarm.provideEmergencyLocationsRepository
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.friends.location.details.SettingsFriendDetailFragment
import com.lansalor.app.utils.AppSingleton
import com.lansalor.commonresources.R
import com.lansalor.devices.DeviceUtils

class SettingsFriendDetailAddFragment : SettingsFriendDetailFragment(), SettingsFriendDetailAddView {

    /**
     * Null until the presenter binds and again after it unbinds, so clicks made in either state do
     * nothing.
     */
    private var actionListener: SettingsFriendDetailAddView.ActionListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            btnResendInvite.text = getString(R.string.edit_friends_activity_send_invite)
            btnResendInvite.isVisible = true
            // Stays disabled until the presenter calls setConfirmChangesActionEnabled(true).
            btnResendInvite.isEnabled = false
            btnResendInvite.setOnClickListener {
                actionListener?.onCreateFriendSelected()
            }
            btnDeleteFriend.isVisible = false
            arloToolbar.setTitle(getString(R.string.edit_friends_label_add_friend))
            arloToolbar.setBackClickListener { onBack() }
        }
    }

    /**
     * Builds the presenter from the location repositories, DeviceUtils and the app-wide friend
     * library, and does not read the bundle.
     */
    override fun createPresenter(bundle: Bundle?): SettingsPresenter<SettingsFriendDetailAddView> {
        val locationsRepository = provideUserLocationsRepository()
        val emergencyLocationsRepository = provideEmergencyLocationsRepository()
        val deviceUtils = DeviceUtils.getInstance()
        val friendsLibrary = AppSingleton.getInstance().friendLibrary
        return SettingsFriendDetailAddPresenter(locationsRepository, emergencyLocationsRepository, deviceUtils, friendsLibrary)
    }

    override fun setActionListener(listener: SettingsFriendDetailAddView.ActionListener?) {
        this.actionListener = listener
    }

    override fun setConfirmChangesActionEnabled(isEnabled: Boolean) {
        binding.btnResendInvite.isEnabled = isEnabled
    }
}
