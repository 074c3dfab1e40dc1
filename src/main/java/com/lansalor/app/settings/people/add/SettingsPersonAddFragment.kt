/*
 * Hosts the add-or-edit person settings screen. It inflates the layout, opens edit dialogs for the
 * name and email fields, and forwards edits, invites and confirmed deletes to the registered
 * action listener. The presenter built in createPresenter drives the screen through the View
 * methods. setLocationDevicesData must run before updateDevicesInfoSection, because the latter
 * does nothing while no item adapter exists. Because the binding is cleared in onDestroyView,
 * presenter calls that arrive after that are skipped through safe calls.
 */
package com.lansalor.app.settings.people.add

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.lansalor.app.alarm.provideEmergencyLocationsRepository
import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.camera.friend.Friend
import com.lansalor.app.camera.friend.FriendStatus
import com.lansalor.app.databinding.SettingsPersonAddBinding
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.app.settings.friends.location.LocationDevicesData
import com.lansalor.app.settings.friends.location.details.SettingsFriendDetailAlertDialogCreator
import com.lansalor.app.settings.friends.location.details.SettingsFriendDetailRouter
import com.lansalor.app.settings.friends.location.details.SettingsFriendDetailView
import com.lansalor.app.utils.AppSingleton
import com.lansalor.commonresources.R
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel
import com.lansalor.locations.domain.model.UserLocation
import com.lansalor.logger.ArloLog
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryAdapterItemCheckHandler
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryAdapterItemSwitchHandler

class SettingsPersonAddFragment: BaseSettingsViewFragment(), SettingsPersonAddContract.View {

    companion object {
        private val TAG = SettingsPersonAddFragment::class.java.name
        private const val BUNDLE_EMAIL_KEY = "EMAIL_BUNDLE_KEY"
        private const val BUNDLE_LOCATION_KEY = "LOCATION_BUNDLE_KEY"

        /**
         * Either value may be null. The location id is read back from the arguments in
         * setLocationDevicesData.
         */
        fun createArguments(email: String?, locationId: String?): Bundle {
            return bundleOf(
                BUNDLE_EMAIL_KEY to email,
                BUNDLE_LOCATION_KEY to locationId
            )
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView; the presenter-facing methods use
     * binding?. so they do nothing outside that window.
     */
    private var binding: SettingsPersonAddBinding? = null

    /**
     * The same three handler instances are attached to the list in onCreateView and passed to
     * every item adapter built in setLocationDevicesData. Rows built later therefore report
     * through handlers the list already listens to.
     */
    private val clickHandler = EntryAdapterItemClickHandler()
    private val checkHandler = EntryAdapterItemCheckHandler()
    private val switchHandler = EntryAdapterItemSwitchHandler()
    /**
     * Null until the first setLocationDevicesData call, and replaced by a new instance on every
     * later call.
     */
    private var deviceItemsAdapter: SettingsPersonAddAdapter? = null
    private var deviceAdapter: EntryAdapter? = null

    /**
     * Set by the presenter. Every forward uses ?., so taps made before registration are dropped.
     */
    private var actionListener: SettingsPersonAddContract.ActionListener? = null

    override var userInformationActionListener: SettingsFriendDetailView.UserInformationActionListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val alertDialogCreator = SettingsFriendDetailAlertDialogCreator(context)
        // The listeners below capture this non-null local rather than the nullable field.
        val binding = SettingsPersonAddBinding.inflate(inflater)
        this.binding = binding
        binding.arloToolbar.setBackClickListener { onBack() }

        // The dialog is pre-filled with the field's current text. On confirm, the listener is told
        // first and the field is then updated to match.
        binding.firstName.setOnClickListener {
            val alertDialog = alertDialogCreator.createFirstNameAlertDialog(binding.firstName.text.toString()) {
                actionListener?.onFirstName(it)
                binding.firstName.setText(it)
            }
            alertDialog.show()
        }

        binding.lastName.setOnClickListener {
            val alertDialog = alertDialogCreator.createLastNameAlertDialog(binding.lastName.text.toString()) {
                actionListener?.onLastName(it)
                binding.lastName.setText(it)
            }
            alertDialog.show()
        }

        binding.email.setOnClickListener {
            val alertDialog = alertDialogCreator.createEmailNameAlertDialog(binding.email.text.toString()) {
                actionListener?.onEmail(it)
                binding.email.setText(it)
            }
            alertDialog.show()
        }

        // The list starts empty. With change notification off, the clear and addAll calls in
        // updateDevicesInfoSection rely on its single explicit notifyDataSetChanged.
        deviceAdapter = EntryAdapter(context, ArrayList()).apply {
            setNotifyOnChange(false)
            setOnCheckClickedListener(checkHandler)
            setOnSwitchClickedListener(switchHandler)
        }
        binding.settingsList.run {
            adapter = deviceAdapter
            // Row clicks go to clickHandler, while check and switch taps come through the adapter
            // listeners set above.
            onItemClickListener = clickHandler
        }

        binding.sendInvite.setOnClickListener {
            actionListener?.onSendInvite()
        }
        // Stays off until the presenter enables it through setConfirmChangesActionEnabled.
        binding.sendInvite.isEnabled = false // by default
        // Deleting needs confirmation. Only the positive button forwards onDeleteFriend, and
        // cancel has no action.
        binding.delete.setOnClickListener {
            val alertModel = AlertModel()
            alertModel.setMessage(getString(R.string.confirm_remove_friend))
            alertModel.setPositiveButton(AlertButton(getString(R.string.common_delete)) { _, _ ->
                actionListener?.onDeleteFriend()
            })
            alertModel.setNegativeButton(AlertButton(getString(R.string.button_cancel),null))
            val creator = AlertCreator(alertModel)
            creator.createAndShowAlert(requireActivity())
        }
        return binding.root
    }

    override fun setActionListener(listener: SettingsPersonAddContract.ActionListener) {
        this.actionListener = listener
    }

    /**
     * Switches the screen into edit mode for an existing friend: the email is locked, the button
     * reads as resend, and delete is shown. The invite button is hidden once the friend's status
     * is ACCEPTED.
     */
    override fun setFriendInfo(friend: Friend) {
        binding?.run {
            this.firstName.setText(friend.firstName)
            this.lastName.setText(friend.lastName)
            this.email.setText(friend.email)
            this.email.isEnabled = false
            this.sendInvite.text = getString(R.string.edit_friends_activity_resend_invite)
            this.delete.visibility = View.VISIBLE
            this.sendInvite.visibility = if (friend.status != FriendStatus.ACCEPTED) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    override fun createRouter(): SettingsFriendDetailRouter {
        return SettingsFriendDetailRouter(requireContext())
    }

    /**
     * The email is taken from savedInstanceState, so it is null on a first creation, where that
     * bundle is null.
     */
    override fun createPresenter(savedInstanceState: Bundle?): SettingsPresenter<SettingsPersonAddContract.View> {
        val email = savedInstanceState?.getString(BUNDLE_EMAIL_KEY)
        val userLocationsRepository = provideUserLocationsRepository()
        val emergencyLocationsRepository = provideEmergencyLocationsRepository()
        val deviceUtils = DeviceUtils.getInstance()
        val friendLibrary = AppSingleton.getInstance().friendLibrary
        return SettingsPersonAddPresenter(email, userLocationsRepository, emergencyLocationsRepository, deviceUtils, friendLibrary)
    }

    override fun setConfirmChangesActionEnabled(isEnabled: Boolean) {
        // binding?.sendInvite is nullable, so the assignment inside needs its own ?.
        binding?.sendInvite.run {
            this?.isEnabled = isEnabled
        }
    }

    override fun updateUserInfoSection(friend: Friend) {
    }

    /**
     * This only builds a new item adapter holding the presenter's device listener and the location
     * id from the arguments. The visible list changes only when updateDevicesInfoSection runs
     * next.
     */
    override fun setLocationDevicesData(
        locationDevices: Map<UserLocation, LocationDevicesData>,
        smartModel: ArloSmartModel?,
        actionListener: SettingsFriendDetailView.DeviceSelectionActionListener
    ) {
        ArloLog.d(TAG, "Jordan: setLocationDevicesData #devices ${locationDevices.size}")
        val selectedLocationId = arguments?.getString(BUNDLE_LOCATION_KEY)
        deviceItemsAdapter = SettingsPersonAddAdapter(requireContext(), locationDevices, smartModel, checkHandler,
            clickHandler, switchHandler, actionListener, selectedLocationId)
    }

    override fun showEmailAlreadyExistsMessage() {
        // Both error paths go through the base class's displayError with a fixed message.
        displayError(getString(R.string.edit_friend_error_email_has_been_used))
    }

    override fun displayOperationFailedMessage() {
        displayError(getString(R.string.error_try_again))
    }

    /**
     * Rebuilds every row from the friend and replaces the list contents with a single refresh. It
     * does nothing while either adapter is still null.
     */
    override fun updateDevicesInfoSection(friend: Friend) {
        deviceItemsAdapter?.let {
            val data = it.convert(friend)
            deviceAdapter?.let {
                it.clear()
                it.addAll(data)
                it.notifyDataSetChanged()
            }
        }
    }

    override fun onDestroyView() {
        // Once the views are gone, the binding is dropped, so later presenter calls find null and
        // skip their updates.
        super.onDestroyView()
        binding = null
    }

}
