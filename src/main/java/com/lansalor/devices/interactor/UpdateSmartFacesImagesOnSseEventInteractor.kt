/*
 * Declares one invoke whose JSONObject argument must not be null.
 */
package com.lansalor.devices.interactor

import org.json.JSONObject

interface UpdateSmartFacesImagesOnSseEventInteractor {
    operator fun invoke(json: JSONObject)
}
