/*
 * The presenter drives a screen that edits one friend's access. On bind it pairs each owned,
 * cached location with its devices and emergency-response status, passes that map to the view,
 * then loads the friend by email. Listener callbacks change the shared friend object in memory and
 * refresh the view; a backend call happens only through saveChanges or onDeleteFriend. bind must
 * run before any callback, because friend and locationDevicesData are first set there.
 */
package com.lansalor.app.settings.people.detail

import com.lansalor.app.R
import com.lansalor.app.camera.friend.Friend
import com.lansalor.app.camera.friend.FriendFeature
import com.lansalor.app.camera.friend.FriendFeatureJsonStringConverter
import com.lansalor.app.camera.friend.FriendLibrary
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.friends.domain.FriendAction
import com.lansalor.app.settings.friends.domain.adapter.ManageFriendJsonAdapter
import com.lansalor.app.settings.friends.domain.adapter.RemoveFriendJsonAdapter
import com.lansalor.app.settings.friends.location.LocationDevicesData
import com.lansalor.app.settings.friends.location.domain.ManageUserFriendInteractor
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.domain.interactor.DeprecatedGetLocationDevicesInteractor
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.location.HasEmergencyResponseSetUpForUserLocationInteractor
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetUserLocationsFromCacheInteractor
import com.lansalor.locations.domain.model.UserLocation
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class SettingsPersonDetailPresenter(
    private val email: String,
    private val locationsRepository: UserLocationsRepository,
    internal val emergencyLocationsRepository: EmergencyLocationsRepository,
    private val deviceUtils: DeviceUtils,
    internal val friendsLibrary: FriendLibrary,
    private val locationId: String? = null
) : SettingsPresenter<SettingsPersonDetailContract.View>() {

    /**
     * Reading this before bind throws UninitializedPropertyAccessException. Every listener
     * callback edits this same instance, and saveChanges later sends it.
     */
    internal lateinit var friend: Friend
    private var router: SettingsPersonDetailRouter? = null
    /**
     * Stays null until bind; the !! reads further down depend on bind having run.
     */
    private var locationDevicesData: Map<UserLocation, LocationDevicesData>? = null

    override fun bind(view: SettingsPersonDetailContract.View) {
        super.bind(view)
        router = view.createRouter()
        view.setActionListener(actionListener)

        // Only locations with devices, limited to locationId when one is given
        locationDevicesData = GetUserLocationsFromCacheInteractor(locationsRepository).invoke()
            .ownedLocations.map { currentUserLocation ->
                currentUserLocation to LocationDevicesData(
                    DeprecatedGetLocationDevicesInteractor(
                        location = currentUserLocation,
                        deviceUtils = deviceUtils,
                        includeBaseStation = true
                    ).invoke(),
                    runBlocking {
                        // runBlocking holds the thread that calls bind until the suspending check
                        // returns, once for each owned location.
                        HasEmergencyResponseSetUpForUserLocationInteractor(
                            currentUserLocation,
                            emergencyLocationsRepository
                        ).invoke()
                    },
                )
            }.toMap().filter {
                // With a locationId, only the matching location is kept, and only if it has
                // devices; without one, every location with devices is kept. Example: locationId
                // "A", with A holding 2 devices and B holding 3, leaves only A.
                locationId?.let { currentLocationId ->
                    it.value.devices.isNotEmpty() && currentLocationId == it.key.locationId
                } ?: it.value.devices.isNotEmpty()
            }

        // Assigned just above, so the !! cannot see null here.
        view.setLocationDevicesData(locationDevicesData!!, VuezoneModel.getArloSmart())

        friend = friendsLibrary.getFriendByEmail(email)
        view.setUserInfo(friend)
        view.refresh(friend)
    }

    private fun saveChanges(goBack: Boolean = false) {
        view?.startLoading()

        // runCatching catches an exception from the interactor or from setFriend, stops loading
        // and shows the generic error instead of going back.
        presenterScope.launch {
            runCatching {
                ManageUserFriendInteractor(
                    friend,
                    FriendAction.EDIT,
                    ManageFriendJsonAdapter(
                        FriendFeatureJsonStringConverter()
                    )
                ).invoke()

                // Runs only after the interactor returned without throwing, so the local library
                // does not change when the backend call fails.
                friendsLibrary.setFriend(friend)

                view?.stopLoading()

                // onSave and onResendInvite pass true and close the screen; the name-edit callback
                // passes false, so the screen stays open.
                if (goBack) {
                    view?.onBack()
                }
            }.onFailure {
                ArloLog.e(TAG, "Failed to resend invite", it)

                view?.stopLoading()
                view?.displayError(getString(R.string.ERROR_SOMETHING_WENT_WRONG))
            }
        }
    }

    private val actionListener = object : SettingsPersonDetailContract.ActionListener {

        // Only the in-memory friend changes here; nothing is sent until a save runs.
        override fun onDeviceSelected(uniqueId: String, isSelected: Boolean) {
            if (isSelected) {
                friend.addDeviceUniqueId(uniqueId)
            } else {
                friend.removeDeviceUniqueId(uniqueId)
            }
            view?.refresh(friend)
        }

        override fun onAdminAccessSelected(isSelected: Boolean) {
            friend.isAdminUser = isSelected
            if (!friend.isAdminUser) {
                // The map body runs once per location, but each run sets the same friend-wide e911
                // flag. With one or more locations e911 ends up disabled; with none, it keeps its
                // value.
                locationDevicesData!!.keys
                    .map {
                        friend.setFeatureEnabled(FriendFeature.e911, false)
                    }
            }
            view?.refresh(friend)
        }

        override fun onVideoCallAccessSelected(isSelected: Boolean) {
            friend.setFeatureEnabled(FriendFeature.videoCall, isSelected)
        }

        override fun onEmergencyResponseSelected(locationId: String, isSelected: Boolean) {
            // The single feature flag follows the most recent toggle for any location, while the
            // id list below records each location separately.
            friend.setFeatureEnabled(FriendFeature.emergencyResponse, isSelected)
            if (isSelected) {
                friend.addEmergencyResponseLocationId(locationId)
            } else {
                friend.removeEmergencyResponseLocationId(locationId)
            }
            view?.refresh(friend)
        }

        override fun onE911Selected(locationId: String, isSelected: Boolean) {
            friend.setFeatureEnabled(FriendFeature.e911, isSelected)
            view?.refresh(friend)
        }

        override fun onSetupEmergencyResponseSelected() {
        }

        override fun onDeleteFriend() {
            view?.startLoading()
            presenterScope.launch {
                runCatching {
                    // REMOVE goes with RemoveFriendJsonAdapter, while edits use
                    // ManageFriendJsonAdapter.
                    ManageUserFriendInteractor(
                        friend = friend,
                        friendAction = FriendAction.REMOVE,
                        jsonAdapter = RemoveFriendJsonAdapter()
                    ).invoke()

                    // The friend is dropped from the library after a successful removal,
                    // before the screen closes.
                    friendsLibrary.removeFriend(friend.email)

                    // The screen closes only on success; on failure the user stays here and sees
                    // the error.
                    view?.stopLoading()
                    view?.onBack()
                }.onFailure {
                    ArloLog.e(TAG, "Failed to delete friend", it)

                    view?.stopLoading()
                    view?.displayError(getString(R.string.ERROR_SOMETHING_WENT_WRONG))
                }
            }
        }

        // The router reports the edited names through the callback; the view is updated first,
        // then saveChanges(false) sends them without leaving the screen.
        override fun onProfileNameEdit(firstName: String, lastName: String) {
            router?.toProfileNameEdit(
                firstName,
                lastName
            ) { newFirstName: String?, newLastName: String? ->
                friend.firstName = newFirstName
                // Both names are assigned as given, so a null from the editor replaces the stored
                // name.
                friend.lastName = newLastName
                view?.setUserInfo(friend)
                saveChanges(false)
            }
        }

        // Sends the edited friend with the EDIT action and goes back once the call succeeds.
        override fun onSave() {
            saveChanges(true)
        }

        // Resending the invite goes through the same EDIT save, sending the current friend state
        // again.
        override fun onResendInvite() {
            saveChanges(true)
        }
    }
}
