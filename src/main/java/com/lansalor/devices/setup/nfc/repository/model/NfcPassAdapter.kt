/*
 * Converts NfcPass to and from JSONObject. Writing stores the status by its string value and omits
 * a null id; reading matches that string back to an enum constant.
 */
package com.lansalor.devices.setup.nfc.repository.model

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.devices.setup.nfc.googlepass.GooglePassState
import com.lansalor.devices.setup.nfc.googlepass.GooglePassState.ACTIVE
import com.lansalor.devices.setup.nfc.googlepass.GooglePassState.EXPIRED
import com.lansalor.devices.setup.nfc.googlepass.GooglePassState.INACTIVE
import org.json.JSONObject

internal class NfcPassAdapter : BaseTwoWayMapper<NfcPass, JSONObject> {

    override fun map(entity: NfcPass): JSONObject {
        return JSONObject().apply {
            // A null id is left out of the JSON entirely.
            entity.id?.let { put("id", it) }
            put("data", entity.data)
            put("name", entity.name)
            put("arloUserId", entity.arloUserId)
            put("status", entity.status.value)
        }
    }

    override fun mapInverse(entity: JSONObject): NfcPass {
        // getString throws JSONException when data, name or status is missing; id and arloUserId
        // use optString, which yields an empty string, so a missing id returns as empty rather
        // than null.
        return NfcPass(
            id = entity.optString("id"),
            data = entity.getString("data"),
            name = entity.getString("name"),
            arloUserId = entity.optString("arloUserId"),
            status = convertStatus(entity.getString("status"))
        )
    }

    // Unknown status values are treated as expired.
    private fun convertStatus(value: String): GooglePassState {
        return when (value) {
            ACTIVE.value -> ACTIVE
            INACTIVE.value -> INACTIVE
            EXPIRED.value -> EXPIRED
            else -> EXPIRED
        }
    }
}
