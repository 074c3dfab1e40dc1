/*
 * Declares one invoke that takes an overwrite flag and a non-null JSONArray.
 */
package com.lansalor.devices.interactor

import org.json.JSONArray

interface UpdateDevicesInteractor {
    operator fun invoke(allowOverwriteDevicesList: Boolean, jsonArray: JSONArray)
}
