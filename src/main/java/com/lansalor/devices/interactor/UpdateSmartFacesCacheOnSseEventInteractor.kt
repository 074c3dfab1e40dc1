/*
 * Declares one invoke whose JSONObject argument may be null.
 */
package com.lansalor.devices.interactor

import org.json.JSONObject

interface UpdateSmartFacesCacheOnSseEventInteractor {
    operator fun invoke(json: JSONObject?)
}
