package com.lansalor.app.settings.friends.location.details

import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.camera.friend.Friend
import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.app.settings.friends.location.LocationDevicesData
import com.lansalor.locations.domain.model.UserLocation

/**
 * Screen that shows a friend's name and email rows and the devices, per location, the friend may
 * use.
 */
interface SettingsFriendDetailView : SettingsView {

    /** Told about the name and email the user confirms in the edit dialogs. */
    var userInformationActionListener: UserInformationActionListener?

    fun createRouter(): SettingsFriendDetailRouter

    /** Must be called before updateDevicesInfoSection. */
    fun setLocationDevicesData(
        locationDevices: Map<UserLocation, LocationDevicesData>,
        smartModel: ArloSmartModel?,
        actionListener: DeviceSelectionActionListener
    )

    fun updateUserInfoSection(friend: Friend)

    fun updateDevicesInfoSection(friend: Friend)

    fun setConfirmChangesActionEnabled(isEnabled: Boolean)

    fun showEmailAlreadyExistsMessage()

    fun displayOperationFailedMessage()

    interface UserInformationActionListener {
        fun onFirstNameSet(firstName: String?)
        fun onLastNameSet(lastName: String?)
        fun onEmailSet(email: String?)
    }

    interface DeviceSelectionActionListener {
        fun onDeviceSelected(deviceId: String, isSelected: Boolean)
        fun onE911Selected(locationId: String, isSelected: Boolean)
        fun onEmergencyResponseSelected(locationId: String, isSelected: Boolean)
        fun onVideoCallAccessSelected(isSelected: Boolean)
        fun onAdminAccessSelected(isSelected: Boolean)
    }
}
