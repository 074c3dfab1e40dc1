/*
 * Turns a JSON power-setting message into a SettingCameraVideoPowerEntity and keeps the raw object
 * as well.
 */
package com.lansalor.app.settings.power

import com.lansalor.app.settings.power.interactor.SettingCameraVideoPowerEntity
import com.lansalor.base.function.Adapter
import org.json.JSONObject

@Suppress("BlockingMethodInNonBlockingContext")
class SettingCameraVideoPowerEntityAdapter :
    Adapter<JSONObject, SettingCameraVideoPowerEntity> {
    /**
     * The fields from, to, transId, action and resource are read with getString, which throws
     * JSONException when a key is absent. The properties and powerSaveMode values are optional and
     * become null; for example, a message without properties gives a powerSaveMode of null.
     */
    override fun convert(input: JSONObject): SettingCameraVideoPowerEntity {
        val from = input.getString("from")
        val to = input.getString("to")
        val transId = input.getString("transId")
        val action = input.getString("action")
        val resource = input.getString("resource")
        val properties =
            if (input.has("properties")) input.getJSONObject("properties") else null
        val powerSaveMode =
            if (properties != null && properties.has("powerSaveMode")) properties.getInt("powerSaveMode") else null
        return SettingCameraVideoPowerEntity(
            from,
            to,
            transId,
            action,
            resource,
            powerSaveMode,
            properties,
            input
        )
    }
}
