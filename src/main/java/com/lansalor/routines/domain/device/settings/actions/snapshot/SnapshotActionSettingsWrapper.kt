/*
 * Exposes the snapshot action's one resolution setting as a typed property backed by the base
 * wrapper's settings list, through the non-null delegate keyed by its class.
 */
package com.lansalor.routines.domain.device.settings.actions.snapshot

import com.lansalor.routines.domain.device.settings.actions.ActionSetting
import com.lansalor.routines.domain.device.settings.actions.common.BaseActionsSettingsWrapper
import com.lansalor.routines.domain.device.settings.base.NonNullSettingDelegate

class SnapshotActionSettingsWrapper(settings: List<ActionSetting<*>>) : BaseActionsSettingsWrapper(settings) {
    var resolution by NonNullSettingDelegate(SnapshotResolutionSetting::class, this.settings)
}
