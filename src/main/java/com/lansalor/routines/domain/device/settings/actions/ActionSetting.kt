/*
 * Marker type for settings stored per DeviceActionType in actionsSettings.
 */
package com.lansalor.routines.domain.device.settings.actions

import com.lansalor.routines.domain.device.settings.Setting

interface ActionSetting<T> : Setting<T>
