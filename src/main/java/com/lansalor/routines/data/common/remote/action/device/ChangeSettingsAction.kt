/*
 * Pairs one setting with the configurable key it applies to, the unit both mapper directions use.
 */
package com.lansalor.routines.data.common.remote.action.device

import com.lansalor.routines.domain.device.settings.Setting
import com.lansalor.routines.domain.device.settings.SettingsConfigurable

class ChangeSettingsAction(
    val configurationKey: SettingsConfigurable,
    val setting: Setting<*>
)
