/*
 * Holds a light action's flash speed as one of four Speed values, Off through Fast.
 */
package com.lansalor.routines.domain.device.settings.actions.light

import com.lansalor.routines.domain.device.settings.actions.ActionSetting

data class LightFlashSpeedSetting(override val value: Speed) :
    ActionSetting<LightFlashSpeedSetting.Speed> {
    enum class Speed {
        Off, Slow, Medium, Fast
    }
}
