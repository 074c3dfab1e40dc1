/*
 * Base class holding the nullable enabled flag, which each action settings class passes up to it.
 */
package com.lansalor.routines.data.device.settings.remote.action

open class BaseActionSettingsDto(
    val enabled: Boolean?,
)
