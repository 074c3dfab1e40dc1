/*
 * Pairs a device id with whether that device is enabled.
 */
package com.lansalor.feed.network.model

data class DevicePreference(val deviceId: String, val enabled: Boolean)
