/*
 * Returns the owned E911 location as the JSON object held in E911LocationStorage, or null.
 */
package com.lansalor.app.e911.interactor

import com.lansalor.app.e911.E911LocationStorage
import org.json.JSONObject

class GetOwned911LocationJsonInteractor(
    private val storage: E911LocationStorage
) {

    // region [1 FUNCTION]
    operator fun invoke(): JSONObject? {
        return storage.ownedLocationJson
    }
    // endregion
}
