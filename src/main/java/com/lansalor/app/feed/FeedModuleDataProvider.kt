/*
 * Supplies the feed module with the signed-in account's token and with data drawn from the cached
 * selected location and its devices. No property keeps a value: each getter queries the cache
 * interactor or DeviceUtils again. Device lookups by id go through findDevice, so an unknown id
 * yields a null name and the USER role.
 */
package com.lansalor.app.feed

import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.domain.interactor.DeprecatedGetLocationDevicesInteractor
import com.lansalor.devices.enums.USER_ROLE
import com.lansalor.devices.getDeviceIcon
import com.lansalor.feed.data.model.UserRole
import com.lansalor.feed.module.FeedDataProvider
import com.lansalor.feed.ui.filter.FilterItem
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor
import com.lansalor.unit.TemperatureUnit

/**
 * Gives the feed module the signed-in account's token and the cached selected location with its
 * devices. Everything is read on each access, so a location switch is seen at once.
 */
class FeedModuleDataProvider(
    private val getCurrentSelectedUserLocationFromCacheInteractor: GetCurrentSelectedUserLocationFromCacheInteractor
) : FeedDataProvider {

    override val ownerId: String?
        get() = getCurrentSelectedUserLocationFromCacheInteractor()?.ownerId

    /**
     * The interface property is non-null, so a missing access token becomes an empty string.
     */
    override val authToken: String
        get() = CommonAccountManager.getInstance().accessToken ?: ""

    override val currentLocationId: String?
        get() = getCurrentSelectedUserLocationFromCacheInteractor()?.locationId

    override val currentLocationTimeZone: String?
        get() = getCurrentSelectedUserLocationFromCacheInteractor()?.timeZone?.id

    override val temperatureUnit: TemperatureUnit?
        get() = getCurrentSelectedUserLocationFromCacheInteractor()?.appSettings?.temperature

    override val devicesForFiltering: List<FilterItem.DeviceFilter>
        get() {
            // With no cached location there is nothing to filter on, so the list is empty.
            val location = getCurrentSelectedUserLocationFromCacheInteractor() ?: return emptyList()
            // Devices without an id are dropped because a filter needs one; a missing name becomes
            // an empty string.
            return DeprecatedGetLocationDevicesInteractor(location, DeviceUtils.getInstance(), false).invoke()
                .mapNotNull { device ->
                    device.deviceId?.let { FilterItem.DeviceFilter(it, device.deviceName ?: "", device.getDeviceIcon()) }
                }
        }

    override fun getDeviceName(deviceId: String): String? = findDevice(deviceId)?.deviceName

    /**
     * An unknown device, a null role or any role other than owner or admin all map to USER.
     */
    override fun getDeviceUserRole(deviceId: String): UserRole =
        when (findDevice(deviceId)?.userRole) {
            USER_ROLE.OWNER -> UserRole.OWNER
            USER_ROLE.ADMIN -> UserRole.ADMIN
            else -> UserRole.USER
        }

    /**
     * The three model checks compare ignoring case, so a null model id returns false.
     */
    override fun isSecurityHubModelID(modelId: String?): Boolean = "SH1001".equals(modelId, true)

    override fun isSecuritySirenModelId(modelId: String?): Boolean = "SLB1001".equals(modelId, true)

    override fun isSensorModelID(modelId: String?): Boolean = "MS1001".equals(modelId, true)

    /**
     * Asks DeviceUtils for the device with this id as an ArloSmartDevice; callers treat null as
     * not found.
     */
    private fun findDevice(deviceId: String): ArloSmartDevice? =
        DeviceUtils.getInstance().getDeviceByDeviceId(deviceId, ArloSmartDevice::class.java)
}
