/*
 * Holds the edit state of a friend for the add and edit screens and keeps the view in step with
 * it. bind collects the owned locations that have devices, each with its emergency response state,
 * gives them to the view and draws both sections. Each listener callback changes friend and then
 * redraws only the section it touched. After every change, updateConfirmChangesAction decides
 * again whether the confirm action is enabled.
 */
package com.lansalor.app.settings.friends.location.details

import com.lansalor.app.camera.friend.Friend
import com.lansalor.app.camera.friend.FriendFeature
import com.lansalor.app.camera.friend.FriendLibrary
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.friends.location.LocationDevicesData
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.domain.interactor.DeprecatedGetLocationDevicesInteractor
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.location.HasEmergencyResponseSetUpForUserLocationInteractor
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetUserLocationsFromCacheInteractor
import com.lansalor.locations.domain.model.UserLocation
import kotlinx.coroutines.runBlocking

/**
 * Shared part of the add and edit friend screens: shows the friend's name, email and the devices
 * of the owned locations, and applies the user's changes to [friend]. Subclasses send the friend.
 */
abstract class SettingsFriendDetailPresenter<V : SettingsFriendDetailView>(
    protected val locationsRepository: UserLocationsRepository,
    protected val emergencyLocationsRepository: EmergencyLocationsRepository,
    protected val deviceUtils: DeviceUtils,
    protected val friendsLibrary: FriendLibrary
) : SettingsPresenter<V>(),
    SettingsFriendDetailView.UserInformationActionListener,
    SettingsFriendDetailView.DeviceSelectionActionListener {

    /** The friend being added or edited; every change is made on this object. */
    protected abstract val friend: Friend

    override fun bind(view: V) {
        super.bind(view)
        // Only the user information listener is set here; the device selection listener reaches
        // the view through setLocationDevicesData.
        view.userInformationActionListener = this

        // Owned locations with at least one device, each with its emergency response state.
        val locationDevices: Map<UserLocation, LocationDevicesData> =
            GetUserLocationsFromCacheInteractor(locationsRepository).invoke()
                .ownedLocations.associateWith { location ->
                    LocationDevicesData(
                        DeprecatedGetLocationDevicesInteractor(
                            location = location,
                            deviceUtils = deviceUtils,
                            includeBaseStation = true
                        ).invoke(),
                        runBlocking {
                            // runBlocking makes the calling thread wait for each location's
                            // suspend check before the map is built.
                            HasEmergencyResponseSetUpForUserLocationInteractor(
                                location,
                                emergencyLocationsRepository
                            ).invoke()
                        }
                    )
                }
                .filter { it.value.devices.isNotEmpty() }

        // Comes before updateDevicesInfoSection so that section has its locations.
        view.setLocationDevicesData(locationDevices, VuezoneModel.getArloSmart(), this)
        view.updateUserInfoSection(friend)
        view.updateDevicesInfoSection(friend)
        // Runs at bind so that an edited friend who already has all three fields starts with the
        // action enabled.
        updateConfirmChangesAction()
    }

    override fun unbind() {
        // After unbind, the view no longer calls back into this presenter.
        view?.userInformationActionListener = null
        super.unbind()
    }

    override fun onFirstNameSet(firstName: String?) {
        friend.firstName = firstName
        onUserInformationChanged()
    }

    override fun onLastNameSet(lastName: String?) {
        friend.lastName = lastName
        onUserInformationChanged()
    }

    override fun onEmailSet(email: String?) {
        // An email another friend already uses is refused and the friend keeps the old one.
        if (email != null && email != friend.email && friendsLibrary.getFriendByEmail(email) != null) {
            view?.showEmailAlreadyExistsMessage()
            return
        }
        // A null email is accepted, and it leaves the confirm action disabled.
        friend.email = email
        onUserInformationChanged()
    }

    override fun onDeviceSelected(deviceId: String, isSelected: Boolean) {
        if (isSelected) {
            // Selecting adds the device unique id to the friend, and deselecting removes it.
            friend.addDeviceUniqueId(deviceId)
        } else {
            friend.removeDeviceUniqueId(deviceId)
        }
        onDevicesInformationChanged()
    }

    override fun onE911Selected(locationId: String, isSelected: Boolean) {
        // e911 is one flag on the friend, so locationId is not used here.
        friend.setFeatureEnabled(FriendFeature.e911, isSelected)
        onDevicesInformationChanged()
    }

    override fun onEmergencyResponseSelected(locationId: String, isSelected: Boolean) {
        // The feature flag follows the latest toggle, and the location id is added to or dropped
        // from the friend's emergency response locations.
        friend.setFeatureEnabled(FriendFeature.emergencyResponse, isSelected)
        if (isSelected) {
            friend.addEmergencyResponseLocationId(locationId)
        } else {
            friend.removeEmergencyResponseLocationId(locationId)
        }
        onDevicesInformationChanged()
    }

    override fun onVideoCallAccessSelected(isSelected: Boolean) {
        friend.setFeatureEnabled(FriendFeature.videoCall, isSelected)
        onDevicesInformationChanged()
    }

    override fun onAdminAccessSelected(isSelected: Boolean) {
        friend.isAdminUser = isSelected
        // Without admin access the friend cannot keep e911.
        if (!isSelected) {
            friend.setFeatureEnabled(FriendFeature.e911, false)
        }
        onDevicesInformationChanged()
    }

    private fun onUserInformationChanged() {
        // Only the name and email section is redrawn.
        view?.updateUserInfoSection(friend)
        updateConfirmChangesAction()
    }

    private fun onDevicesInformationChanged() {
        view?.updateDevicesInfoSection(friend)
        updateConfirmChangesAction()
    }

    /** Sending is possible once the friend has a first name, a last name and an email. */
    private fun updateConfirmChangesAction() {
        // Because of isNullOrBlank, a first name made only of spaces keeps the action disabled,
        // just like a null one.
        view?.setConfirmChangesActionEnabled(
            !friend.firstName.isNullOrBlank() && !friend.lastName.isNullOrBlank() && !friend.email.isNullOrBlank()
        )
    }
}
