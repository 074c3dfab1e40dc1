/*
 * Lists the device action kinds; each constant is both SettingsConfigurable and an
 * AutomationAction.
 */
package com.lansalor.routines.domain.common.actions

import com.lansalor.routines.domain.device.settings.SettingsConfigurable

enum class DeviceActionType: SettingsConfigurable, AutomationAction {
    RecordVideo, TakeSnapshot,
    SirenOn, SirenOff,
    LightOn, LightOff,
    PlayTrack
}
