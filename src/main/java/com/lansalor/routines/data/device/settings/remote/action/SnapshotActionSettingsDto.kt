/*
 * Holds the snapshot resolution as a nullable string and forwards enabled to the base class.
 */
package com.lansalor.routines.data.device.settings.remote.action

class SnapshotActionSettingsDto(
    val resolution: String?,
    enabled: Boolean?
) : BaseActionSettingsDto(enabled)
