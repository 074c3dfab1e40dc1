package com.lansalor.app.camera.friend

/**
 * A person the user shares devices with, as the settings screens edit it. The sets are the
 * friend's own copies: changing them goes through the add/remove/set methods.
 */
class Friend(
    var firstName: String? = null,
    var lastName: String? = null,
    var email: String? = null,
    var id: String? = null,
    var ownerId: String? = null,
    var status: FriendStatus? = null,
    var isAdminUser: Boolean = false,
    uniqueIds: Set<String> = emptySet(),
    features: Set<FriendFeature> = emptySet(),
    emergencyResponseLocationIds: Set<String> = emptySet(),
) {
    private val deviceUniqueIds: MutableSet<String> = uniqueIds.toMutableSet()
    private val enabledFeatures: MutableSet<FriendFeature> = features.toMutableSet()
    private val emergencyResponseLocations: MutableSet<String> = emergencyResponseLocationIds.toMutableSet()

    /** Unique ids of the devices shared with this friend. */
    val uniqueIds: Set<String>
        get() = deviceUniqueIds

    val features: Set<FriendFeature>
        get() = enabledFeatures

    /** Locations for which the friend has the emergency response feature. */
    val emergencyResponseLocationIds: Set<String>
        get() = emergencyResponseLocations

    fun addDeviceUniqueId(uniqueId: String) {
        deviceUniqueIds.add(uniqueId)
    }

    fun removeDeviceUniqueId(uniqueId: String) {
        deviceUniqueIds.remove(uniqueId)
    }

    fun setFeatureEnabled(feature: FriendFeature, isEnabled: Boolean) {
        if (isEnabled) enabledFeatures.add(feature) else enabledFeatures.remove(feature)
    }

    fun hasFeature(feature: FriendFeature): Boolean = feature in enabledFeatures

    fun addEmergencyResponseLocationId(locationId: String) {
        emergencyResponseLocations.add(locationId)
    }

    fun removeEmergencyResponseLocationId(locationId: String) {
        emergencyResponseLocations.remove(locationId)
    }

    fun hasEmergencyResponseFeatureForLocation(locationId: String?): Boolean =
        locationId in emergencyResponseLocations
}
