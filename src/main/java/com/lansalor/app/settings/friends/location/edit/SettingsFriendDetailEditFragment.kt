/*
 * Edit screen for one friend, built on the friend detail screen. It shows the resend-invite and
 * delete buttons and a save action, and forwards their clicks to an ActionListener that the
 * presenter registers through setActionListener. The presenter is built from the email put in by
 * createArguments. It answers through the view methods to hide resend for accepted friends and to
 * enable or disable saving.
 */
package com.lansalor.app.settings.friends.location.edit

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.lansalor.app.alarm.provideEmergencyLocationsRepository
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.friends.location.details.SettingsFriendDetailFragment
import com.lansalor.app.settings.friends.location.edit.SettingsFriendDetailEditView.ActionListener
import com.lansalor.app.utils.Alert
import com.lansalor.app.utils.AppSingleton
import com.lansalor.commonresources.R
import com.lansalor.devices.DeviceUtils

class SettingsFriendDetailEditFragment :
    SettingsFriendDetailFragment(), SettingsFriendDetailEditView {

    companion object {
        private const val BUNDLE_EMAIL_KEY = "BUNDLE_EMAIL_KEY"

        /**
         * Builds the bundle that createPresenter reads; the email is the only key it looks up.
         */
        fun createArguments(email: String): Bundle = bundleOf(BUNDLE_EMAIL_KEY to email)
    }

    /**
     * Null until the presenter registers itself and after it clears the listener, so clicks in
     * between do nothing.
     */
    private var actionListener: ActionListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            btnResendInvite.apply {
                text = getString(R.string.edit_friends_activity_resend_invite)
                visibility = View.VISIBLE
                // Resending an invite uses the same edit request as the save action.
                setOnClickListener { actionListener?.onEditFriendSelected() }
            }

            btnDeleteFriend.apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    // Removal goes through a confirmation alert first; the listener is called only
                    // from the lambda handed to that alert.
                    Alert(context, Alert.ALERT_TYPE.CONFIRM).show(
                        null,
                        getString(R.string.confirm_remove_friend),
                        { _, _ -> actionListener?.onDeleteFriendSelected() },
                        null
                    )
                }
            }

            arloToolbar.apply {
                setTitle(getString(R.string.title_edit))
                setBackClickListener { onBack() }
                showActionButton(getSaveString()) { actionListener?.onEditFriendSelected() }
            }
        }
    }

    override fun createPresenter(bundle: Bundle?): SettingsPresenter<SettingsFriendDetailEditView> {
        // A missing email stops creation: requireNotNull throws IllegalArgumentException with this
        // message instead of building a presenter.
        val email = requireNotNull(
            bundle?.getString(BUNDLE_EMAIL_KEY)
        ) { "Bundle has no argument: email." }

        val locationsRepository = provideUserLocationsRepository()
        val emergencyLocationsRepository = provideEmergencyLocationsRepository()
        val deviceUtils = DeviceUtils.getInstance()
        val friendLibrary = AppSingleton.getInstance().friendLibrary

        return SettingsFriendDetailEditPresenter(
            locationsRepository,
            emergencyLocationsRepository,
            deviceUtils,
            friendLibrary,
            email
        )
    }

    override fun setFriendAcceptStatus(isAccepted: Boolean) {
        // Accepted friends need no invite, so the button is hidden; otherwise it stays visible as
        // set in onViewCreated.
        binding.btnResendInvite.visibility = if (isAccepted) View.GONE else View.VISIBLE
    }

    override fun setActionListener(listener: ActionListener?) {
        actionListener = listener
    }

    override fun setConfirmChangesActionEnabled(isEnabled: Boolean) {
        binding.arloToolbar.setActionEnabled(isEnabled)
    }

}
