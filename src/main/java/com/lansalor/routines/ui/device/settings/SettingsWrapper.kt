/*
 * Holds a list of settings of any value type as one object.
 */
package com.lansalor.routines.ui.device.settings

import com.lansalor.routines.domain.device.settings.Setting

internal class SettingsWrapper(
    val settings: List<Setting<*>>
)
