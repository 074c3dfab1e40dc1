/*
 * Exposes a play-track action's track id, volume and duration as typed, nullable properties. Each
 * property's reads and writes go through a delegate that is bound to the base wrapper's settings
 * list and keyed by a setting class.
 */
package com.lansalor.routines.domain.device.settings.actions.track

import com.lansalor.routines.domain.device.settings.actions.ActionSetting
import com.lansalor.routines.domain.device.settings.actions.common.BaseActionsSettingsWrapper
import com.lansalor.routines.domain.device.settings.actions.common.DurationSetting
import com.lansalor.routines.domain.device.settings.actions.common.VolumeSetting
import com.lansalor.routines.domain.device.settings.base.NullableSettingDelegate

class PlayTrackActionSettingsWrapper(
    settings: List<ActionSetting<*>>,
) : BaseActionsSettingsWrapper(
    settings = settings,
) {

    /**
     * this.settings names the inherited property rather than the constructor parameter of the same
     * name.
     */
    private val trackIdDelegate: NullableSettingDelegate<TrackIdSetting.TrackId, ActionSetting<*>> =
        NullableSettingDelegate(
            settingClazz = TrackIdSetting::class,
            settings = this.settings,
        )

    private val volumeDelegate: NullableSettingDelegate<Int, ActionSetting<*>> =
        NullableSettingDelegate(
            settingClazz = VolumeSetting::class,
            settings = this.settings,
        )

    private val durationDelegate: NullableSettingDelegate<Int, ActionSetting<*>> =
        NullableSettingDelegate(
            settingClazz = DurationSetting::class,
            settings = this.settings,
        )

    /**
     * Initializers run in declaration order, so the delegate fields must stay above the properties
     * that delegate to them.
     */
    var trackId: TrackIdSetting.TrackId? by trackIdDelegate

    var volume: Int? by volumeDelegate

    var duration: Int? by durationDelegate
}
