/*
 * Maps domain triggers, actions and smart-object types to pairs of a string resource and a
 * drawable resource for the rules UI. Each function is a single when over its input, and
 * getDefinedActionResource hands device actions on to getDeviceActionResource. Some inputs have no
 * resource and throw IllegalStateException instead of returning, so callers must pass only
 * supported values.
 */
package com.lansalor.routines.ui.rules

import com.lansalor.commonresources.R
import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.common.actions.ActivatePanicAction
import com.lansalor.routines.domain.common.actions.ChangeAutomationsEnabledAction
import com.lansalor.routines.domain.common.actions.ChangeDeviceAutomationSettingsAction
import com.lansalor.routines.domain.common.actions.ChangeEnabledRulesAction
import com.lansalor.routines.domain.common.actions.ChangeGeofencesEnabledAction
import com.lansalor.routines.domain.common.actions.ChangeModeAction
import com.lansalor.routines.domain.common.actions.ChangeSchedulesEnabledAction
import com.lansalor.routines.domain.common.actions.DeviceAction
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.common.actions.ExecuteShortcutsAction
import com.lansalor.routines.domain.common.actions.NotificationAction
import com.lansalor.routines.domain.common.triggers.TriggerType
import com.lansalor.routines.domain.rules.settings.AudioTriggerSettings
import com.lansalor.routines.domain.rules.settings.MotionTriggerSettings

/**
 * Exhaustive over TriggerType, so a new constant must be added here before this compiles, either
 * with a resource or in the throwing branch.
 */
internal fun getTriggerResource(triggerType: TriggerType): TriggerResource = when (triggerType) {
    TriggerType.AccessOpen -> TriggerResource(
        R.string.af621909d8b019e9c53f410ce13e3d5ee,
        com.lansalor.routines.R.drawable.routines_access_open_icon
    )
    TriggerType.AccessClose -> TriggerResource(
        R.string.ae2e8c9b3877bc423ab79b8ed52ccadc3,
        com.lansalor.routines.R.drawable.routines_access_closed_icon
    )
    // Motion and Audio triggers use the same icons as the Other smart-object types in the
    // functions below.
    TriggerType.Motion -> TriggerResource(
        R.string.mode_rule_label_motion_detection_settings,
        com.lansalor.routines.R.drawable.automations_motion_icon
    )
    TriggerType.Audio -> TriggerResource(
        R.string.mode_rule_label_audio_sensitivity,
        com.lansalor.routines.R.drawable.routines_audio_detection_icon
    )
    TriggerType.CoAlarm -> TriggerResource(
        R.string.a18325f1361e28fbd5b2be82f7e5b2313,
        com.lansalor.routines.R.drawable.routines_smoke_co_alarm_icon
    )
    // Smoke and CO alarm triggers share one icon and differ only in their title.
    TriggerType.SmokeAlarm -> TriggerResource(
        R.string.a460e11de355d58338c4a528e22f5e286,
        com.lansalor.routines.R.drawable.routines_smoke_co_alarm_icon
    )
    TriggerType.TemperatureHigh -> TriggerResource(
        R.string.a2648c193dc4d57d49b2abcfbb4fa9e39,
        com.lansalor.routines.R.drawable.routines_temperature_high_icon
    )
    TriggerType.TemperatureLow -> TriggerResource(
        R.string.a90337fe70d4f67dc99685afff04bb15d,
        com.lansalor.routines.R.drawable.routines_temperature_low_icon
    )
    TriggerType.Tamper -> TriggerResource(
        R.string.aba46030b4636ce895023d71a54396eb7,
        com.lansalor.routines.R.drawable.routines_tamper_icon
    )
    TriggerType.WaterPresence -> TriggerResource(
        R.string.aed7865618adddcfbebbc150ce276f2eb,
        com.lansalor.routines.R.drawable.routines_water_leak_icon
    )
    // These types have no resource here, and passing any of them throws IllegalStateException with
    // the type in the message.
    TriggerType.Sunrise,
    TriggerType.Sunset,
    TriggerType.LightBright,
    TriggerType.LightDark,
    TriggerType.TemperatureNormal -> throw IllegalStateException("$triggerType is not supported")
}

/**
 * Device actions are resolved by their DeviceActionType, while notification and device-settings
 * actions have fixed resources. Every other action throws IllegalStateException with the action in
 * the message. This covers the listed classes and, through else, any other Action subtype.
 */
internal fun getDefinedActionResource(action: Action): ActionResource = when (action) {
    is DeviceAction -> getDeviceActionResource(action.deviceActionType)
    is NotificationAction -> ActionResource(
        R.string.a6b3ecaab7f7d3cc9b7f1e411561572c9,
        com.lansalor.routines.R.drawable.routines_notification_icon
    )
    is ChangeDeviceAutomationSettingsAction -> ActionResource(
        R.string.a198d7f8f83a56861e1869405914e257a,
        com.lansalor.routines.R.drawable.adjust_device_settings
    )
    is ActivatePanicAction,
    is ChangeAutomationsEnabledAction,
    is ChangeEnabledRulesAction,
    is ChangeGeofencesEnabledAction,
    is ChangeModeAction,
    is ChangeSchedulesEnabledAction,
    is ExecuteShortcutsAction -> throw IllegalStateException("$action is not supported")
    else -> throw IllegalStateException("$action is not supported")
}

/**
 * Exhaustive over DeviceActionType, so every device action type yields a resource and none of them
 * throws.
 */
internal fun getDeviceActionResource(action: DeviceActionType): ActionResource = when (action) {
    DeviceActionType.RecordVideo -> ActionResource(
        R.string.mode_wiz_label_record_video,
        com.lansalor.routines.R.drawable.record_video
    )
    DeviceActionType.TakeSnapshot -> ActionResource(
        R.string.a1e77748e94e7e435a6aa9bfd7163e8d8,
        com.lansalor.routines.R.drawable.routines_take_snapshot_icon
    )
    DeviceActionType.SirenOn -> ActionResource(
        R.string.dialog_siren_title_activate_siren,
        com.lansalor.routines.R.drawable.activate_siren
    )
    DeviceActionType.SirenOff -> ActionResource(
        R.string.aa6a92434c4f0a1dde00842ced2aff3b5,
        com.lansalor.routines.R.drawable.deactivate_siren_icon
    )
    // LightOn and LightOff take their drawables from the common resources module, while the other
    // branches use the routines module.
    DeviceActionType.LightOn -> ActionResource(
        R.string.ae7b4e464fe01e2a592c2a7a780f77d2d,
        R.drawable.light_on
    )
    DeviceActionType.LightOff -> ActionResource(
        R.string.a89b0b61168403b96e4047e5ca1925983,
        R.drawable.light_off
    )
    // PlayTrack reuses the RecordVideo drawable with its own title.
    DeviceActionType.PlayTrack -> ActionResource(
        R.string.play_track,
        com.lansalor.routines.R.drawable.record_video
    )
}

/**
 * Maps a motion smart-object type to its label and icon; Other reuses the generic motion trigger
 * icon.
 */
internal fun getMotionSmartObjectResource(
    smartObjectType: MotionTriggerSettings.Type
): SmartObjectResource = when (smartObjectType) {
    MotionTriggerSettings.Type.Package -> SmartObjectResource(
        R.string.cw_package,
        com.lansalor.routines.R.drawable.routines_package_icon
    )
    MotionTriggerSettings.Type.Animal -> SmartObjectResource(
        R.string.Animal,
        com.lansalor.routines.R.drawable.routines_animal_icon
    )
    MotionTriggerSettings.Type.Vehicle -> SmartObjectResource(
        R.string.Vehicle,
        com.lansalor.routines.R.drawable.routines_vehicle_icon
    )
    MotionTriggerSettings.Type.Person -> SmartObjectResource(
        R.string.Person,
        com.lansalor.routines.R.drawable.routines_person_icon
    )
    MotionTriggerSettings.Type.Other -> SmartObjectResource(
        R.string.a7821082b006b2e882ac88d926a531270,
        com.lansalor.routines.R.drawable.automations_motion_icon
    )
}

/**
 * Audio counterpart: SmokeCo shares the smoke/CO alarm icon and Other shares the audio trigger
 * icon.
 */
internal fun getAudioSmartObjectResource(
    smartObjectType: AudioTriggerSettings.Type
): SmartObjectResource = when (smartObjectType) {
    AudioTriggerSettings.Type.SmokeCo -> SmartObjectResource(
        R.string.smart_settings_label_smoke_co_alarm,
        com.lansalor.routines.R.drawable.routines_smoke_co_alarm_icon
    )
    AudioTriggerSettings.Type.Other -> SmartObjectResource(
        R.string.a3e3093dbcd87430066d6e186c779f3ea,
        com.lansalor.routines.R.drawable.routines_audio_detection_icon
    )
}
