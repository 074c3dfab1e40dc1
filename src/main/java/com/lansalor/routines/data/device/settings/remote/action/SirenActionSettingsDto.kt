/*
 * Holds the siren duration and volume, both nullable, and forwards enabled to the base class.
 */
package com.lansalor.routines.data.device.settings.remote.action

class SirenActionSettingsDto(
    val duration: Int?,
    val volume: Int?,
    enabled: Boolean?
) : BaseActionSettingsDto(enabled)
