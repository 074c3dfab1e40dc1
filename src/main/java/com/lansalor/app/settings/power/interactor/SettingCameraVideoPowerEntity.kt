/*
 * Holds one parsed power-setting message: its routing strings, optional properties and power-save
 * mode, plus the raw JSON.
 */
package com.lansalor.app.settings.power.interactor

import org.json.JSONObject

data class SettingCameraVideoPowerEntity(
    val from: String?,
    val to: String?,
    val transId: String?,
    val action: String?,
    val resource: String?,
    val powerSaveMode: Int?,
    val properties: JSONObject?,
    val json: JSONObject
)
