package com.lansalor.app.settings.people.detail

import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.camera.friend.Friend
import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.app.settings.friends.location.LocationDevicesData
import com.lansalor.locations.domain.model.UserLocation

/**
 * Contract between a person's detail screen (name, shared devices, access rights) and its
 * presenter.
 */
interface SettingsPersonDetailContract {

    interface View : SettingsView {
        fun createRouter(): SettingsPersonDetailRouter

        fun setActionListener(listener: ActionListener)

        fun setLocationDevicesData(locationDevices: Map<UserLocation, LocationDevicesData>, smartModel: ArloSmartModel?)

        fun setUserInfo(friend: Friend)

        /** Redraws the device and access rows from the friend's current state. */
        fun refresh(friend: Friend)
    }

    interface ActionListener {
        fun onDeviceSelected(uniqueId: String, isSelected: Boolean)

        fun onAdminAccessSelected(isSelected: Boolean)

        fun onVideoCallAccessSelected(isSelected: Boolean)

        fun onEmergencyResponseSelected(locationId: String, isSelected: Boolean)

        fun onE911Selected(locationId: String, isSelected: Boolean)

        fun onSetupEmergencyResponseSelected()

        fun onDeleteFriend()

        fun onProfileNameEdit(firstName: String, lastName: String)

        fun onSave()

        fun onResendInvite()
    }

    interface Router {
        /** resultCallback receives the edited first and last name; either may be null. */
        fun toProfileNameEdit(firstName: String, lastName: String, resultCallback: (String?, String?) -> Unit)
    }
}
