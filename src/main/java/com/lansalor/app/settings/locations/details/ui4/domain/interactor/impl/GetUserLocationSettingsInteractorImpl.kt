/*
 * Builds the settings-screen model for one of the user's locations. execute finds the location in
 * the cached location list and runs eight loaders concurrently inside one coroutineScope. It packs
 * their results into the private LocationSettingsData snapshot, and if a required result is null
 * or of the wrong type, the whole call returns null. That snapshot then passes through a series of
 * private extension functions on LocationSettingsData, each of which derives one section of
 * UserLocationSettingsData: location and timezone, shared access, PIN, call-a-friend,
 * subscription, detection features, emergency response, and remove or leave.
 */
package com.lansalor.app.settings.locations.details.ui4.domain.interactor.impl

import android.content.Context
import com.lansalor.app.arlosmart.locations.LocationBasedFeature
import com.lansalor.app.arlosmart.utils.ArloSmartUtils
import com.lansalor.app.camera.friend.FriendLibrary
import com.lansalor.app.e911.E911LocationStorage
import com.lansalor.app.locations.UserLocationUtils
import com.lansalor.app.main.locations.editor.address.Address
import com.lansalor.app.offers.model.PlanMetadata
import com.lansalor.app.offers.model.isBasic
import com.lansalor.app.settings.locations.details.ui4.domain.interactor.GetUserLocationSettingsInteractor
import com.lansalor.app.settings.locations.details.ui4.domain.model.UserLocationSettingsData
import com.lansalor.app.settings.locations.details.ui4.domain.repository.AddonsPlanMetadataRepository
import com.lansalor.app.settings.locations.details.ui4.domain.repository.EmergencyResponseStateRepository
import com.lansalor.app.settings.locations.details.ui4.domain.repository.GlobalFeaturesRepository
import com.lansalor.app.settings.locations.details.ui4.domain.repository.LocationDevicesRepository
import com.lansalor.app.settings.locations.details.ui4.domain.repository.PlanMetadataRepository
import com.lansalor.app.settings.timezone.GetTimeZonesInteractor
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.dial.DialChecker
import com.lansalor.app.utils.feature.access.is911GlobalFeaturePresentForLocation
import com.lansalor.app.utils.feature.access.isEmergencyResponseGlobalFeaturePresentForLocation
import com.lansalor.base.utils.extension.collection.joinToString
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.enums.DEVICE_STATE
import com.lansalor.devices.enums.USER_ROLE
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.utils.TimeZoneUtils
import com.lansalor.emergencyaccess.domain.model.EmergencyResponseState
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.model.UserLocation
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * The dialChecker and friendLibrary defaults are taken from AppSingleton, so building the class
 * without passing them needs that singleton to be ready. minSetupMarkerCallAFriendContactCount is
 * used both as the call-a-friend threshold and as the fallback contact count.
 */
class GetUserLocationSettingsInteractorImpl(
    private val userLocationsRepository: UserLocationsRepository,
    internal val getTimezonesInteractor: GetTimeZonesInteractor,
    internal val locationDevicesRepository: LocationDevicesRepository,
    internal val planMetadataRepository: PlanMetadataRepository,
    internal val addonsPlanRepository: AddonsPlanMetadataRepository,
    internal val globalFeaturesRepository: GlobalFeaturesRepository,
    internal val emergencyResponseStateRepository: EmergencyResponseStateRepository,
    private val emergencyLocationStorage: E911LocationStorage,
    private val dialChecker: DialChecker = DialChecker(AppSingleton.getInstance() as Context),
    private val friendLibrary: FriendLibrary = AppSingleton.getInstance().friendLibrary,
    private val minSetupMarkerCallAFriendContactCount : UInt = DEFAULT_SETUP_MARKER_MIN_CALL_A_FRIEND_CONTACT_COUNT,
    private val panicFeatureSmartHubUserRoleWhiteList: Set<USER_ROLE> = PANIC_FEATURE_USER_ROLE_WHITE_LIST
) : GetUserLocationSettingsInteractor {

    /**
     * Returns null when no cached location has the given locationId, or when a required loader
     * yields null or a value of another type. An exception thrown by any loader cancels the others
     * and leaves this method through coroutineScope.
     */
    override suspend fun execute(
        userId: String,
        locationId: String
    ): UserLocationSettingsData? {
        // The full list is kept because it is also used below to count owned locations, not only
        // to find the requested one.
        val locations = userLocationsRepository.getCachedUserLocations().allLocations()
        // If several cached locations share the id, the first one in list order is used.
        val userLocation = locations.firstOrNull { it.locationId == locationId } ?: return null
        // Each async is started with the scope's own context, so every loader is a child of this
        // scope and all of them finish before the scope returns.
        val data = coroutineScope {
            // awaitAll yields a List<Any?>, so each value below is narrowed with as?. For generic
            // types such as List<ArloSmartDevice>, the cast checks only that the value is a List,
            // because type arguments are erased at runtime. A failed required cast ends the scope
            // with null through return@coroutineScope.
            val results = awaitAll(
                async(coroutineContext) { loadDevicesForLocation(userLocation) },
                async(coroutineContext) { fetchAddonsPlanMetadata(locationId) },
                async(coroutineContext) { fetchPlanMetadata(locationId) },
                async(coroutineContext) { fetchGlobalFeatures(locationId) },
                async(coroutineContext) { fetchEmergencyResponseState(userId, locationId) },
                async(coroutineContext) { fetchTimeZones() },
                async(coroutineContext) { hasServicePlanForLocation(locationId) },
                async(coroutineContext) { fetchCallAFriendContactsCount() }
            )
            // The count covers every cached location, not only the requested one.
            // toGetRidOfLocationState uses it to tell whether this is the user's last owned
            // location.
            val ownedLocationsCount = locations.count {
                UserLocationUtils.isOwned(it)
            }.toUInt()
            // Results are read by the position of their loader above
            LocationSettingsData(
                userLocation = userLocation,
                ownedLocationsCount = ownedLocationsCount,
                devices = results[0] as? List<ArloSmartDevice> ?: return@coroutineScope null,
                addonsPlanMetadata = results[1] as? List<PlanMetadata> ?: return@coroutineScope null,
                friendsCount = friendLibrary.friendsCount.toUInt(),
                planMetadata = results[2] as? PlanMetadata,
                globalFeatures = results[3] as? List<LocationBasedFeature> ?: return@coroutineScope null,
                emergencyResponseState = results[4] as? EmergencyResponseState
                    ?: return@coroutineScope null,
                hasServicePlan = results[6] as? Boolean ?: return@coroutineScope null,
                callAFriendContactsCount = results[7] as? UInt ?: minSetupMarkerCallAFriendContactCount
            )
        } ?: return null

        // Built before the with block because toLocation is an extension on the same snapshot and
        // the result is passed in as a plain value.
        val location = data.toLocation()

        return with(data) {
            // Devices are deduplicated by deviceId before counting. For example, loaded devices A,
            // A and B give a deviceCount of 2u.
            UserLocationSettingsData(
                location = location,
                sharedAccess = toSharedAccess(),
                securityPin = toSecurityPin(),
                deviceCount = devices.distinctBy { device -> device.deviceId }
                    .size
                    .toUInt(),
                callFriendFeature = toCallFriendFeature(),

                hasSirenFeature = checkSirenFeatureAvailability(),
                hasPanicFeature = checkPanicFeatureAvailability(),

                subscription = toSubscription(),
                smartNotification = toSmartNotification(),
                packageDetection = toPackageDetection(),
                faceRecognition = UserLocationSettingsData.FaceRecognitionFeature.Absent,
                emergencyResponse = toEmergencyResponse(),
                getRidOfLocationState = toGetRidOfLocationState()
            )
        }
    }

    /**
     * The local helpers below read the snapshot's userLocation plus global feature checks.
     * Address, editor address and address point all depend on the same visibility rule, so they
     * stay consistent with each other.
     */
    private fun LocationSettingsData.toLocation(): UserLocationSettingsData.Location {

        fun formatUIPattern(uiPatternText: String): String {
            // Strips the UTC offset prefix. For example, "(UTC-05:00) Eastern Time" becomes
            // "Eastern Time". The regex is greedy, so it removes everything up to the last ") " in
            // the text.
            return uiPatternText.replace(TIMEZONE_UI_PREFIX_PATTERN, "")
        }

        fun UserLocation.toLocationAddress(): UserLocationSettingsData.Location.AddressLine {
            val addressLine =
                address?.takeIf {
                    // An address is exposed only for an owned location, or when the 911 or
                    // emergency response global feature is present for it. Otherwise the line is
                    // Absent.
                    UserLocationUtils.isOwned(this) ||
                            is911GlobalFeaturePresentForLocation(locationId) ||
                            isEmergencyResponseGlobalFeaturePresentForLocation(locationId)
                }
                    ?.takeIf { location -> location.isNotEmptyAddressLine() }
                    ?.let { location ->
                        when {
                            // When both lines are filled, they are combined with the project's
                            // joinToString extension from the base utils package.
                            location.addressLine1.isNotEmpty() && location.addressLine2.isNotEmpty() ->
                                listOf(
                                    location.addressLine1,
                                    location.addressLine2
                                ).joinToString()

                            // With only the second line filled, that line is shown alone; in any
                            // other case addressLine1 is used as it stands.
                            location.addressLine2.isNotEmpty() -> location.addressLine2
                            else -> location.addressLine1
                        }
                    }

            // Any null along the chain, whether from the visibility filter, an empty address line
            // or a missing address, maps to Absent.
            return addressLine?.let { UserLocationSettingsData.Location.AddressLine.Exists(it) }
                ?: UserLocationSettingsData.Location.AddressLine.Absent
        }

        // Uses the same visibility and non-empty filters as toLocationAddress. The destructured
        // order puts addressLine1 first, while the Address constructor takes countryId first, so
        // the arguments below must stay in this order.
        fun UserLocation.toLocationEditorAddress(): Address? {
            return address?.takeIf {
                UserLocationUtils.isOwned(this) ||
                        is911GlobalFeaturePresentForLocation(locationId) ||
                        isEmergencyResponseGlobalFeaturePresentForLocation(locationId)
            }
                ?.takeIf { address -> address.isNotEmptyAddressLine() }
                ?.let { address ->
                    val (addressLine1, addressLine2, countryId, state, city, zipCode) = address
                    // The editor address is null whenever the address is hidden or has no address
                    // line.
                    Address(
                        countryId,
                        addressLine1,
                        addressLine2,
                        state,
                        city,
                        zipCode
                    )
                }
        }

        // A location with an address line gets a fixed timezone, while one without gets an
        // editable timezone, so the user can pick one there.
        fun UserLocation.getTimezone(): UserLocationSettingsData.Location.Timezone {
            // With an address line, the timezone is found from the stored coordinate. If there is
            // no coordinate or no matching zone, the result is Absent rather than Editable.
            return if (address?.isNotEmptyAddressLine() == true) {
                timeZone?.location
                    ?.let { coordinate ->
                        TimeZoneUtils.findNetgearTimeZoneContains(coordinate)
                    }?.ui
                    ?.let { timezoneName ->
                        UserLocationSettingsData.Location.Timezone.NotEditable(
                            formatUIPattern(timezoneName)
                        )
                    } ?: UserLocationSettingsData.Location.Timezone.Absent
            } else {
                // Without an address line, the name may be null; Editable still carries it, so the
                // user can choose a zone.
                val name = timeZone?.location
                    ?.let { coordinate ->
                        TimeZoneUtils.findNetgearTimeZoneContains(coordinate)
                    }?.ui
                    ?.let { timeZoneName ->
                        formatUIPattern(timeZoneName)
                    }
                UserLocationSettingsData.Location.Timezone.Editable(name)
            }
        }

        // A map point is produced only when an address line is shown and getLatLng returns a
        // value. A hidden address therefore never exposes its coordinates.
        fun UserLocation.toAddressPoint(locationAddress: UserLocationSettingsData.Location.AddressLine): UserLocationSettingsData.Location.AddressPoint {
            return when (locationAddress) {
                is UserLocationSettingsData.Location.AddressLine.Absent -> UserLocationSettingsData.Location.AddressPoint.Absent
                is UserLocationSettingsData.Location.AddressLine.Exists -> getLatLng()?.let { point ->
                    UserLocationSettingsData.Location.AddressPoint.Point(point)
                } ?: UserLocationSettingsData.Location.AddressPoint.Absent
            }
        }

        // Computed once and passed to toAddressPoint so that the shown address and the map point
        // agree.
        val addressLine = userLocation.toLocationAddress()
        return UserLocationSettingsData.Location(
            locationName = userLocation.locationName,
            address = addressLine,
            addressObject = userLocation.toLocationEditorAddress(),
            owned = UserLocationUtils.isOwned(userLocation),
            timezone = userLocation.getTimezone(),
            addressPoint = userLocation.toAddressPoint(addressLine)
        )
    }

    /**
     * Both granted branches require an owned location with at least one gateway device; anything
     * else is Absent.
     */
    private fun LocationSettingsData.toSharedAccess(): UserLocationSettingsData.SharedAccessFeature {
        return when {
            // friendsCount is a UInt, so the next branch covers exactly the case friendsCount ==
            // 0u, which gives AccessNotGranted.
            UserLocationUtils.isOwned(userLocation) && (userLocation.gatewayDevices.isNotEmpty()) && friendsCount > 0u ->
                UserLocationSettingsData.SharedAccessFeature.AccessGranted(friendsCount)

            UserLocationUtils.isOwned(userLocation) && (userLocation.gatewayDevices.isNotEmpty()) ->
                UserLocationSettingsData.SharedAccessFeature.AccessNotGranted

            else -> UserLocationSettingsData.SharedAccessFeature.Absent
        }
    }

    /**
     * The PIN section exists when any device is a provisioned SecurityHub whose role is not USER
     * and whose isSetupActive equals false.
     */
    private fun LocationSettingsData.toSecurityPin(): UserLocationSettingsData.SecurityPinFeature {
        return devices.any { device ->
            device is SecurityHub &&
                device.state == DEVICE_STATE.provisioned &&
                device.userRole != USER_ROLE.USER &&
                device.isSetupActive == false
        }.let { hasSmartHubDevice ->
            if (hasSmartHubDevice) {
                UserLocationSettingsData.SecurityPinFeature.Exists
            } else {
                UserLocationSettingsData.SecurityPinFeature.Absent
            }
        }
    }

    /**
     * Requires an owned location, telephony on the device, and the call-a-friend feature from
     * either the global features or the plan.
     */
    private fun LocationSettingsData.toCallFriendFeature(): UserLocationSettingsData.CallFriendFeature {
        return if(
            UserLocationUtils.isOwned(userLocation) &&
            dialChecker.hasTelephonyFeature() &&
            (globalFeatures.contains(LocationBasedFeature.CALL_A_FRIEND) ||
            planMetadata?.callAFriend == true)
        ) {
            // The flag is true only when the contact count is strictly above the threshold. With
            // the default of 0u, one contact gives true and zero gives false. When the count
            // loader returned a non-UInt value, the count equals the threshold, so the flag is
            // false.
            UserLocationSettingsData.CallFriendFeature.Exists(
                callAFriendContactsCount > minSetupMarkerCallAFriendContactCount
            )
        } else {
            UserLocationSettingsData.CallFriendFeature.Absent
        }
    }

    /**
     * Ownership and device state are not checked here; any device carrying a siren module is
     * enough.
     */
    private fun LocationSettingsData.checkSirenFeatureAvailability(): Boolean {
        return devices.any { device -> device.sirenModule != null }
    }

    /**
     * Non-owners see no subscription. Owners with a service plan see the name of the first
     * non-basic plan, with the base plan checked before the add-ons.
     */
    private fun LocationSettingsData.toSubscription(): UserLocationSettingsData.SubscriptionFeature {
        return if (!UserLocationUtils.isOwned(userLocation)) {
            UserLocationSettingsData.SubscriptionFeature.Absent
        } else if (hasServicePlan) {
            (listOfNotNull(planMetadata) + addonsPlanMetadata)
                .firstOrNull { metadata ->
                    !metadata.isBasic()
                }?.let { metadata ->
                    UserLocationSettingsData.SubscriptionFeature.Exists(metadata.planName)
                } ?: UserLocationSettingsData.SubscriptionFeature.NoServicePlan
        } else {
            // hasServicePlan is false, or every plan is basic; both cases show NoServicePlan.
            UserLocationSettingsData.SubscriptionFeature.NoServicePlan
        }
    }

    /**
     * A plan or add-on qualifies when personDetectionCameras is positive or exactly -1. Unlike
     * package detection, ownership is not required here.
     */
    private fun LocationSettingsData.toSmartNotification(): UserLocationSettingsData.SmartNotificationFeature {
        return ((listOfNotNull(planMetadata) + addonsPlanMetadata)
            .any { metadata ->
                metadata.personDetectionCameras > 0 || metadata.personDetectionCameras == -1
            }).let { hasPersonDetectionCamera ->
                if (devices.isNotEmpty() && hasPersonDetectionCamera &&
                    ArloSmartUtils.isAnyCameraCanBeEdited())
                    // Also needs at least one device and a passing camera-edit check from the
                    // utility class.
                    UserLocationSettingsData.SmartNotificationFeature.Exists
                else
                    UserLocationSettingsData.SmartNotificationFeature.Absent
            }
    }

    /**
     * Same qualifying rule as smart notification, applied to packageDetectionCameras, but it
     * additionally requires an owned location. A null base plan is dropped by filterNotNull.
     */
    private fun LocationSettingsData.toPackageDetection(): UserLocationSettingsData.PackageDetectionFeature {
        return (addonsPlanMetadata + planMetadata)
            .filterNotNull()
            .any { metadata ->
                metadata.packageDetectionCameras > 0 || metadata.packageDetectionCameras == -1
            }.let { hasPackageDetectionCamera ->
                if (UserLocationUtils.isOwned(userLocation) && devices.isNotEmpty() && hasPackageDetectionCamera &&
                    ArloSmartUtils.isAnyCameraCanBeEdited()
                ) {
                    // The flag reports whether package detection is switched on for at least one
                    // device of the location.
                    UserLocationSettingsData.PackageDetectionFeature.Exists(
                        devices.any { device ->
                            ArloSmartUtils.isPackageDetectionOn(device as BaseArloDeviceModule)
                        }
                    )
                } else {
                    UserLocationSettingsData.PackageDetectionFeature.Absent
                }
            }
    }

    /**
     * The E911 branch is checked first, so an owned location with E911 never reaches the emergency
     * response states.
     */
    private fun LocationSettingsData.toEmergencyResponse(): UserLocationSettingsData.EmergencyResponseFeature {
        // The emergency response states are shown only with the global feature present and a state
        // other than HIDDEN.
        val isEmergencyResponsePresent = globalFeatures.contains(LocationBasedFeature.EMERGENCY_RESPONSE) &&
                emergencyResponseState != EmergencyResponseState.HIDDEN
        return when {
            // E911(true) means a stored emergency location exists for the location's
            // e911LocationId. A missing id or a missing stored entry gives E911(false).
            UserLocationUtils.isOwned(userLocation) && globalFeatures.contains(LocationBasedFeature.E911) ->
                (userLocation.e911LocationId
                    ?.let { emergencyLocationStorage.getEmergencyLocation(it) } != null)
                    .let(UserLocationSettingsData.EmergencyResponseFeature::E911)

            // The state is known not to be HIDDEN here, so this mapping yields one of the visible
            // states.
            isEmergencyResponsePresent ->
                emergencyResponseState.createExistsEmergencyResponseFeature()

            else -> UserLocationSettingsData.EmergencyResponseFeature.Absent
        }
    }

    /**
     * Panic is available when any provisioned SecurityHub has a role in the white list, which
     * defaults to ADMIN and OWNER.
     */
    private fun LocationSettingsData.checkPanicFeatureAvailability(): Boolean {
        return devices.filterIsInstance<SecurityHub>()
            .any { device ->
                device.state == DEVICE_STATE.provisioned &&
                        panicFeatureSmartHubUserRoleWhiteList.contains(device.userRole)
            }
    }

    /**
     * An owned location that is the user's only owned one cannot be removed. Other owned locations
     * can be removed, and locations the user does not own can only be left.
     */
    private fun LocationSettingsData.toGetRidOfLocationState(): UserLocationSettingsData.GetRidOfLocationState {
        return when {
            UserLocationUtils.isOwned(userLocation) && ownedLocationsCount == 1u ->
                UserLocationSettingsData.GetRidOfLocationState.Absent

            UserLocationUtils.isOwned(userLocation) -> {
                // The location counts as empty only when no group lists devices, there are no
                // gateway devices, the base plan is known to be basic and there are no add-ons. A
                // null base plan counts as not empty.
                val isArloSmartDataEmpty = userLocation.locationGroups.none { group ->
                    group.deviceOrder.isNotEmpty()
                } && userLocation.gatewayDevices.isEmpty() &&
                        (planMetadata?.isBasic() == true) &&
                        addonsPlanMetadata.isEmpty()
                // The flag is true when the location still holds data. For example, an owned
                // location that is not the last owned one and has a group with devices gives
                // Remove(true).
                UserLocationSettingsData.GetRidOfLocationState.Remove(!isArloSmartDataEmpty)
            }

            else -> UserLocationSettingsData.GetRidOfLocationState.Leave
        }
    }


    /**
     * Used as an expression over the enum, the when must cover every constant, so a new
     * EmergencyResponseState value will not compile until it is mapped here.
     */
    private fun EmergencyResponseState.createExistsEmergencyResponseFeature(): UserLocationSettingsData.EmergencyResponseFeature {
        return when (this) {
            EmergencyResponseState.AVAILABLE -> UserLocationSettingsData.EmergencyResponseFeature.Available
            EmergencyResponseState.PURCHASE_REQUIRED -> UserLocationSettingsData.EmergencyResponseFeature.PurchaseRequired
            EmergencyResponseState.SERVICE_LOCATION_SET_UP_REQUIRED -> UserLocationSettingsData.EmergencyResponseFeature.ServiceLocationSetUpRequired
            EmergencyResponseState.SETUP_NOT_FINISHED -> UserLocationSettingsData.EmergencyResponseFeature.SetupNotFinished
            EmergencyResponseState.PHONE_NUMBER_SET_UP_REQUIRED -> UserLocationSettingsData.EmergencyResponseFeature.PhoneNumberSetUpRequired
            EmergencyResponseState.HIDDEN -> UserLocationSettingsData.EmergencyResponseFeature.Absent
        }
    }

    /**
     * The snapshot produced by the concurrent loaders; every feature derivation reads from this
     * one object, so all sections reflect the same data.
     */
    private data class LocationSettingsData(
        val userLocation: UserLocation,
        val ownedLocationsCount: UInt,
        val devices: List<ArloSmartDevice>,
        val friendsCount: UInt,
        val addonsPlanMetadata: List<PlanMetadata>,
        val planMetadata: PlanMetadata?,
        val hasServicePlan: Boolean,
        val globalFeatures: List<LocationBasedFeature>,
        val emergencyResponseState: EmergencyResponseState,
        val callAFriendContactsCount: UInt
    )

    companion object {
        /**
         * Serves as both the default call-a-friend threshold and the fallback count, so a missing
         * count never marks call-a-friend as set up.
         */
        private const val DEFAULT_SETUP_MARKER_MIN_CALL_A_FRIEND_CONTACT_COUNT = 0u
        private const val GET_RID_OF_LOCATION_THRESHOLD = 1
        private val PANIC_FEATURE_USER_ROLE_WHITE_LIST = setOf(USER_ROLE.ADMIN, USER_ROLE.OWNER)
        /**
         * Matches a "(UTC" prefix through a closing parenthesis and a space, which formatUIPattern
         * removes from zone names.
         */
        private val TIMEZONE_UI_PREFIX_PATTERN = Regex("""\(UTC.*\) """)
    }
}
