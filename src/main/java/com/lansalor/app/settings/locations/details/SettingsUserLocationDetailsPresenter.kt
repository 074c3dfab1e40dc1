/*
 * Drives the settings details screen for one user location and rebuilds its whole data snapshot
 * whenever something relevant changes. bind attaches the presenter to the view, builds the router,
 * and starts two collectors: location updates from the repository and device notifications. Each
 * update rebuilds a LocationDetailsData from repositories and caches and pushes it to the view.
 * The cached location field is shared by the collectors, the navigation handlers and the delete
 * flow, and stays null until the first location arrives. A mute timer runs only while the view is
 * visible and refreshes the data and the mute banner on every tick.
 */
package com.lansalor.app.settings.locations.details

import com.lansalor.app.account.Account
import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.arlosmart.mute.LocationMuteNotificationClient
import com.lansalor.app.arlosmart.mute.LocationMuteNotificationTimeWatcher
import com.lansalor.app.arlosmart.mute.OnLocationsMuteNotificationTimeLeftListener
import com.lansalor.app.arlosmart.mute.domain.LocationsMuteConfiguration
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.devices.DeviceProvisioningManager
import com.lansalor.app.locations.UserLocationUtils
import com.lansalor.app.locations.domain.LeaveSharedUserLocationInteractor
import com.lansalor.app.main.emergency.states.EmergencyResponseLocationStateFactory
import com.lansalor.app.offers.data.OffersRepository
import com.lansalor.app.offers.domain.IsEmergencyResponseOfferAvailableInteractor
import com.lansalor.app.offers.model.PlanMetadata
import com.lansalor.app.security.authentication.AuthenticationHelper
import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.serviceplan.domain.GetAddonsPlanMetadataByLocationIdInteractor
import com.lansalor.app.serviceplan.domain.GetPlanMetadataByLocationIdInteractor
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.locations.devices.ArloSmartDeviceExtensions.inLocation
import com.lansalor.app.settings.securitypin.domain.GetLocationHubInteractor
import com.lansalor.app.utils.dial.DialChecker
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.communication.device.getNotifications
import com.lansalor.devices.domain.interactor.DeprecatedGetLocationDevicesInteractor
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.emergencyresponse.GetSharedLocationContactTypeInteractor
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.DeleteUserLocationInteractor
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdFromCacheInteractor
import com.lansalor.locations.domain.GetLocationByIdInteractor
import com.lansalor.locations.domain.GetUserLocationByIdFromCacheInteractor
import com.lansalor.locations.domain.GetUserLocationsFromCacheInteractor
import com.lansalor.locations.domain.SetCurrentSelectedLocationIdInteractor
import com.lansalor.locations.domain.model.UserLocation
import com.lansalor.logger.ArloLog

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * The view and the mute timer call back into this presenter through the four listener interfaces
 * it implements, so every screen action ends up in one of the override methods below.
 */
class SettingsUserLocationDetailsPresenter(
    private val userId: String,
    private val locationId: String,
    private val userLocationsRepository: UserLocationsRepository,
    private val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository,
    private val servicePlanRepository: ServicePlanRepository,
    private val emergencyLocationsRepository: EmergencyLocationsRepository,
    private val dialChecker: DialChecker,
    private val deviceUtils: DeviceUtils,
    private val smartModel: ArloSmartModel?,
    private val httpClient: HttpApi,
    private val offersRepository: OffersRepository,
    private val getSharedLocationContactTypeInteractor: GetSharedLocationContactTypeInteractor
) : SettingsPresenter<SettingsUserLocationDetailsView>(),
    SettingsUserLocationDetailsView.OnActionListener,
    SettingsUserLocationDetailsView.AdditionalSettingsSelectActionListener,
    SettingsUserLocationDetailsView.OnMuteActionPerformedListener,
    OnLocationsMuteNotificationTimeLeftListener {

    /**
     * Built at construction, so Account.current() must already be available; it reads the mute
     * configuration once and reports ticks to onMuteNotificationTimeLeftChange through the
     * observer set to this.
     */
    private val muteTimeWatcher = LocationMuteNotificationTimeWatcher(
        mutes = Account.current().locationsMuteConfiguration,
        locationId = locationId,
        observer = this
    )

    /**
     * Created in bind and cleared in unbind; every navigation call uses ?. so actions after unbind
     * are dropped without error.
     */
    private var router: SettingsUserLocationDetailsRouter? = null
    /**
     * Holds the latest emitted location; while it is null, the notification, E911, security PIN
     * and delete handlers either return early or take their fallback path.
     */
    private var location: UserLocation? = null

    override fun bind(view: SettingsUserLocationDetailsView) {
        super.bind(view)
        this.router = view.createRouter()

        view.setActionListener(this)
        view.setAdditionalSettingsActionListener(this)
        view.setMuteActionPerformedListener(this)

        getPresenterScope().launch {
            GetLocationByIdInteractor(userLocationsRepository, locationId)()
                .collect { nextLocation ->
                    val locationHasChanged =
                        location?.isLocationInfoChanged(nextLocation)

                    val locationDetailsData = nextLocation.createLocationDetailsData()

                    // Assigned only after the comparison, so isLocationInfoChanged always compares
                    // the previous value with the new one.
                    location = nextLocation
                    getView()?.let {
                        it.setData(locationDetailsData)
                        // Example: the first emission gives null and shows no message; a later
                        // emission with a new name gives true and shows it.
                        if (locationHasChanged == true) it.showLocationChangedMessage()
                    }
                }
        }

        // Sets the banner once from the current mute configuration; later banner updates come from
        // the timer callback.
        setUpMuteLocationBanner()

        getPresenterScope().launch {
            // The notification stream is app-wide, so most notifications are filtered out in
            // onIBSNotification.
            DeviceNotificationManager
                .getNotifications()
                .collect { onIBSNotification(it) }
        }
    }

    override fun onViewVisible() {
        super.onViewVisible()
        muteTimeWatcher.start()
    }

    override fun onViewInvisible() {
        super.onViewInvisible()
        muteTimeWatcher.stop()
    }

    private fun onIBSNotification(notification: IBSNotification?) {
        // Ignores notifications that arrive before the first location has been collected.
        val location = location ?: return

        // A null notification or a notification without a smart device counts as no change, so
        // only devices in this location trigger a rebuild.
        val changeInLocation = notification?.smartDevice?.inLocation(location) == true

        if (changeInLocation) {
            getView()?.setData(location.createLocationDetailsData())
        }
    }

    /**
     * Returns true if the name, icon or address differs; changes to any other field do not count
     * as a change for the message.
     */
    private fun UserLocation.isLocationInfoChanged(location: UserLocation): Boolean {
        return !(locationName == location.locationName
                && locationIcon == location.locationIcon
                && address == location.address)
    }

    /**
     * Inside this extension a bare locationId resolves to the receiver's property, while
     * locationSettingsFeatures names the presenter's locationId explicitly; userId and the
     * repositories still come from the presenter. Every call reads plan, device, mute and cache
     * data at that moment.
     */
    private fun UserLocation.createLocationDetailsData(): LocationDetailsData {
        return LocationDetailsData(
            location = this@createLocationDetailsData,
            servicePlanMetadata = GetPlanMetadataByLocationIdInteractor(servicePlanRepository)(locationId = locationId),
            addonPlans = GetAddonsPlanMetadataByLocationIdInteractor(servicePlanRepository)(locationId = locationId),
            devices = DeprecatedGetLocationDevicesInteractor(
                userLocation = this@createLocationDetailsData,
                deviceUtils = deviceUtils,
                isHub = UserLocationUtils.isOwned(this@createLocationDetailsData)
            )(),
            hasDialFeature = dialChecker.hasTelephonyFeature(),
            locationsMute = Account.current().locationsMuteConfiguration,
            locationSettingsFeatures = smartModel?.getLocationBasedGlobalFeatures(this@SettingsUserLocationDetailsPresenter.locationId),
            canDeleteAndDetailsBeChange = UserLocationUtils.isOwned(this@createLocationDetailsData),
            isMoreThanOneOwnedLocation = GetUserLocationsFromCacheInteractor(userLocationsRepository)()
                .ownedLocations.size > 1,
            emergencyResponseLocationState = runBlocking {
                // runBlocking blocks the calling thread until the suspending createState returns,
                // and this happens on every rebuild, including collector emissions, notifications
                // and timer ticks.
                EmergencyResponseLocationStateFactory(
                    userId = userId,
                    locationId = locationId,
                    emergencyLocationsRepository = emergencyLocationsRepository,
                    emergencyResponseOfferState = IsEmergencyResponseOfferAvailableInteractor(offersRepository)()
                ).createState()
            }
        )
    }

    /**
     * Clears only the router and the main action listener; the additional-settings and mute
     * listeners set in bind stay attached.
     */
    override fun unbind() {
        super.unbind()
        router = null
        getView()?.setActionListener(null)
    }

    override fun onEditLocationSelected() {
        router?.toLocationEdit(locationId)
    }

    override fun onSirenSelected() {
        router?.toSirenScreen(locationId)
    }

    override fun onCallAFriendSelected() {
        // When the device cannot place calls, the user gets a message and no navigation takes
        // place.
        if (dialChecker.canMakeCall()) {
            router?.toCallAFriendScreen(locationId)
        } else {
            getView()?.showDialIsNotSupportedMessage()
        }
    }

    override fun onEmergencyResponsePurchaseRequiredSelected() {
        router?.toEmergencyResponseKbArticle()
    }

    override fun onEmergencyResponseSetUpSelected(locationId: String) {
        router?.toEmergencyResponseSetUpRequired(locationId)
    }

    override fun onEmergencyResponseSetUpNotFinishedSelected(
        userLocationId: String,
        emergencyLocationId: String
    ) {
        router?.toEmergencyResponseSetUpContinueRequired(userLocationId, emergencyLocationId)
    }

    override fun onEmergencyResponseSetUpPhoneNumberSelected(
        userLocationId: String,
        emergencyLocationId: String
    ) {
        // Launched because the contact type lookup suspends; navigation happens only after it
        // returns.
        getPresenterScope().launch {
            router?.toEmergencyResponseSharedSetUpRequired(
                userLocationId,
                emergencyLocationId,
                getSharedLocationContactTypeInteractor(userLocationId)
            )
        }
    }

    override fun onEmergencyResponseAvailableSelected() {
        getPresenterScope().launch {
            router?.toEmergencyResponseScreen(
                locationId,
                listOfNotNull(
                    GetEmergencyLocationFromCacheInteractor(emergencyLocationsRepository).invoke(
                        locationId
                    )
                ),
                emergencyLocationsRepository
            )
        }
    }

    override fun onE911Selected() {
        val e911LocationId = location?.e911LocationId
        // With an e911LocationId, the existing E911 screen opens, and the early return happens
        // only when the router call yields a non-null value. Otherwise, including when no E911
        // location exists, control falls through to the create screen.
        if (e911LocationId != null) {
            if (router?.toE911Screen(locationId) != null) return
        }

        router?.toCreateE911Screen(locationId)
    }

    override fun onSmartNotificationsSelected() {
        router?.toSmartNotificationsSettings(locationId)
    }

    override fun onPackageDetectionSelected() {
        router?.toPackageDetectionSettings(locationId)
    }

    override fun onSecurityPinSelected() {
        // The security PIN screen opens only after successful authentication; a failure does
        // nothing.
        getView()?.onAuthenticationRequested(object :
            AuthenticationHelper.OnUserAuthenticationListener {
            override fun onAuthenticationSuccess() {
                location?.let { location ->
                    val locationHub =
                        GetLocationHubInteractor(location, deviceUtils).invoke() ?: return

                    val deviceId = locationHub.deviceId ?: return

                    // For an offline hub, navigation is deferred into the message's callback, so
                    // the user must acknowledge the offline warning first.
                    if (!locationHub.isOnline) {
                        getView()?.showSecurityHubOfflineMessage {
                            router?.toSecurityPinDetails(locationId = locationId, deviceId = deviceId)
                        }
                    } else {
                        router?.toSecurityPinDetails(locationId = locationId, deviceId = deviceId)
                    }
                }
            }

            override fun onAuthenticationFail() = Unit
        })
    }

    override fun onDeleteLocationSelected() {
        // Nothing happens while no view is bound; otherwise loading starts here and stops only
        // after the launched work completes.
        getView()?.apply {
            startLoading()
            getPresenterScope().launch {
                try {
                    // With no collected location, the flow only logs a warning and still reaches
                    // finish().
                    if (location == null) {
                        ArloLog.w(TAG, "Can't delete location. Location is `null`")
                    } else {
                        // Owned locations are deleted, and shared locations are left through the
                        // provisioning-aware interactor.
                        if (UserLocationUtils.isOwned(location!!)) {
                            DeleteUserLocationInteractor(userLocationsRepository, locationId)()
                        } else {
                            LeaveSharedUserLocationInteractor(
                                locationId = locationId,
                                deviceProvisioningManager = DeviceProvisioningManager(servicePlanRepository),
                                repository = userLocationsRepository,
                                current = DeviceUtils.getInstance()
                            )()
                        }

                        // Repeats the ownership check so the result message matches the action
                        // taken above, using the location's name.
                        if (UserLocationUtils.isOwned(location!!)) {
                            setDeleteLocationResult(location!!.locationName)
                        } else {
                            setLeaveLocationResult(location!!.locationName)
                        }

                        // When the removed location was the selected one, the selection moves to
                        // the owned location with the earliest createdDate in the cache; if the
                        // cache has no owned locations, the selection is left unchanged.
                        if (getCurrentSelectedLocationId()?.equals(locationId) == true) {
                            GetUserLocationsFromCacheInteractor(userLocationsRepository)()
                                .ownedLocations.minByOrNull { it.createdDate }?.locationId?.let {
                                SetCurrentSelectedLocationIdInteractor(
                                    userLocationId = it,
                                    repository = currentSelectedLocationIdRepository
                                )()
                            }
                        }
                    }
                    // Closes the screen after a successful delete or leave, and also when location
                    // was null; an exception skips finish() and shows the error instead.
                    finish()
                } catch (e: Throwable) {
                    ArloLog.e(this@SettingsUserLocationDetailsPresenter.TAG, "Location delete failed for location $locationId", e)
                    displayOperationFailedError()
                }
                // Runs after both the success and the failure path, so the loading state is always
                // cleared once the coroutine body completes.
                stopLoading()
            }
        }
    }

    override fun onDevicesSelected() {
        router?.toDevicesSettings(locationId)
    }

    override fun onDeviceOrderSelected() {
        router?.toDeviceOrderSettings(locationId)
    }

    override fun onMuteNotificationSelected() {
        getView()?.showMuteLocationDialog(locationId)
    }

    override fun onPlanDetailsSelected(planMetadata: PlanMetadata, isAddon: Boolean) {
        getView()?.showPlanDetails(planMetadata, isAddon)
    }

    override fun onSubscriptionSelected() {
        router?.toSubscription()
    }

    private fun setUpMuteLocationBanner() {
        // Reads the configuration fresh on each call, so repeated calls reflect mute changes made
        // elsewhere in the account.
        val location = Account.current().locationsMuteConfiguration[locationId]
        val isMuted = location?.isMuted

        // The banner shows only when an entry exists for this location and isMuted is true, and
        // the entry's finishDate goes with it; every other case hides the banner with no date.
        if (isMuted == true && location != null) {
            getView()?.setUpMuteLocationBanner(true, location.finishDate)
        } else {
            getView()?.setUpMuteLocationBanner(false, null)
        }
    }

    override fun onTimeAdded() {
        // Acts on this screen's locationId.
        locationId.let {
            getView()?.startLoading()

            // 900000 milliseconds is 15 minutes. The callback ignores its result and only stops
            // loading, so the banner reflects the change only on a later refresh.
            LocationMuteNotificationClient(httpClient).muteExtend(
                milliseconds = 900000L,
                locationId = it
            ) { _, _ ->
                getView()?.stopLoading()
            }
        }
    }

    override fun onUnmute() {
        locationId.let {
            getView()?.startLoading()
            // Like muteExtend, the callback only ends the loading state, and the outcome of the
            // request is not checked.
            LocationMuteNotificationClient(httpClient).unmute(it) { _, _ ->
                getView()?.stopLoading()
            }
        }
    }

    private fun getCurrentSelectedLocationId(): String? =
        GetCurrentSelectedLocationIdFromCacheInteractor(currentSelectedLocationIdRepository)()

    /**
     * Neither configuration nor millisLeft is used; each tick simply triggers a full refresh.
     */
    override fun onMuteNotificationTimeLeftChange(
        configuration: LocationsMuteConfiguration,
        millisLeft: Long
    ) {
        // Reads the location from the cache rather than the location field, and does not update
        // that field.
        val updatedCurrentLocation =
            GetUserLocationByIdFromCacheInteractor(userLocationsRepository).invoke(locationId)
        // When the cache no longer has this location, the data is not rebuilt, but the banner
        // below is still refreshed.
        updatedCurrentLocation?.let { getView()?.setData(it.createLocationDetailsData()) }
        setUpMuteLocationBanner()
    }

    override fun onDeveloperSettings() {
        router?.toDeveloperSettings(locationId)
    }

    override fun onAccessSelected() {
        router?.toAccessPeople(locationId)
    }
}
