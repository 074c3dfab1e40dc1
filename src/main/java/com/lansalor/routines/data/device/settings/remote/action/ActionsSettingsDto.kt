/*
 * Groups the settings for each action; every field is nullable, so any action can be absent.
 */
package com.lansalor.routines.data.device.settings.remote.action

class ActionsSettingsDto(
    val recordVideo: RecordVideoActionSettingsDto?,
    val sirenOn: SirenActionSettingsDto?,
    val lightOn: LightActionSettingsDto?,
    val playTrack: PlayTrackActionSettingsDto?,
    val Snapshot: SnapshotActionSettingsDto?
)
