/*
 * Accepts a recording only when its deviceId equals the deviceId of some device in the given set,
 * so an empty set rejects every recording.
 */
package com.lansalor.app.feature.ratls.mapper.validation

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.ratls.recordings.LocalRecording

class LocalRecordingDeviceExistsValidator(
    private val devices: Set<ArloSmartDevice>
) : LocalRecordingValidator {
    override fun validate(recording: LocalRecording) =
        isDeviceExists(recording.deviceId)

    private fun isDeviceExists(recordingDeviceId: String) =
        devices.any {
            recordingDeviceId == it.deviceId
        }
}
