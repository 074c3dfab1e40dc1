package com.lansalor.feed.module

import com.lansalor.feed.data.model.UserRole
import com.lansalor.feed.ui.filter.FilterItem
import com.lansalor.unit.TemperatureUnit

/**
 * What the feed module reads from the app: the signed-in owner and token, the selected location,
 * and the user's devices.
 */
interface FeedDataProvider {
    val ownerId: String?
    val authToken: String
    val currentLocationId: String?
    val currentLocationTimeZone: String?
    val temperatureUnit: TemperatureUnit?
    val devicesForFiltering: List<FilterItem.DeviceFilter>

    fun getDeviceName(deviceId: String): String?

    fun getDeviceUserRole(deviceId: String): UserRole

    fun isSecurityHubModelID(modelId: String?): Boolean

    fun isSecuritySirenModelId(modelId: String?): Boolean

    fun isSensorModelID(modelId: String?): Boolean
}
