/*
 * Holds the light action settings as nullable fields, including the nested MultiColor group, and
 * forwards enabled to the base class.
 */
package com.lansalor.routines.data.device.settings.remote.action

import com.google.gson.JsonElement

class LightActionSettingsDto (
        val duration: Int?,
        val flash: String?,
        val brightness: JsonElement?,
        val colorMode: String?,
        val single: String?,
        val pattern: String?,
        val multi: MultiColor?,
        enabled: Boolean?
    ) : BaseActionSettingsDto(enabled) {
    /**
     * The brightness field above is a raw JsonElement, so this class does not fix its shape.
     */
    class Brightness(
        val manual: Int,
        val sensor: Int,
        val schedule: Int
    )

    class MultiColor(
        val color1: String,
        val color2: String,
        val color3: String,
        val cycle: Int
    )
}
