/*
 * Each call parses the JSON from the constructor again and replaces the stored DeviceState.
 */
package com.lansalor.devices.states

import org.json.JSONObject

class UpdateDeviceStatesInteractor(
    private val jsonObject: JSONObject,
    private val deviceStateStorage: DeviceStateStorage
) {
    operator fun invoke() {
        deviceStateStorage.deviceState = DeviceStateAdapter().convert(jsonObject)
    }
}
