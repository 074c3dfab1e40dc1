/*
 * Wraps any Setting so it can be passed as Serializable; serializing it works only if the setting
 * itself is serializable.
 */
package com.lansalor.routines.ui.device.action

import com.lansalor.routines.domain.device.settings.Setting
import java.io.Serializable

class SettingWrapper(val setting: Setting<*>) : Serializable
