/*
 * Converts NfcPass to and from org.json objects, writing status as its display text and reading it
 * back through convertStatus.
 */
package com.lansalor.app.setup.nfc.repository.model

import com.lansalor.app.setup.nfc.googlepass.GooglePassState
import com.lansalor.base.function.BaseTwoWayMapper
import org.json.JSONObject

class NfcPassAdapter : BaseTwoWayMapper<NfcPass, JSONObject> {

    override fun map(entity: NfcPass): JSONObject {
        val jsonObject = JSONObject()
        entity.id?.let { id -> jsonObject.put("id", id) }
        jsonObject.put("data", entity.data)
        jsonObject.put("name", entity.name)
        jsonObject.put("arloUserId", entity.arloUserId)
        jsonObject.put("status", entity.status.value)
        return jsonObject
    }

    override fun mapInverse(entity: JSONObject): NfcPass {
        return with(entity) {
            // getString throws JSONException when data, name or status is absent, while id and
            // arloUserId use optString and do not throw.
            NfcPass(
                id = optString("id"),
                data = getString("data"),
                name = getString("name"),
                arloUserId = optString("arloUserId"),
                status = convertStatus(getString("status"))
            )
        }
    }

    /**
     * Unrecognized text, including a different letter case such as "active", falls back to EXPIRED
     * instead of failing.
     */
    private fun convertStatus(status: String): GooglePassState {
        return when (status) {
            "Active" -> GooglePassState.ACTIVE
            "Inactive" -> GooglePassState.INACTIVE
            "Expired" -> GooglePassState.EXPIRED
            else -> GooglePassState.EXPIRED
        }
    }
}
