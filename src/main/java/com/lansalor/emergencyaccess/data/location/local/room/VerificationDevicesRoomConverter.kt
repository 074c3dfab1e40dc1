/*
 * Copies verification device fields between the Room entity and the domain VerificationDevice. The
 * entity stores the verification type as text, and reading it back parses that text by constant
 * name.
 */
package com.lansalor.emergencyaccess.data.location.local.room

import com.lansalor.emergencyaccess.data.location.local.room.entity.VerificationDevicesRoomEntity
import com.lansalor.emergencyaccess.domain.location.model.VerificationDevice
import com.lansalor.emergencyaccess.domain.location.model.VerificationType

class VerificationDevicesRoomConverter {
    fun convert(roomVerificationDevices: VerificationDevicesRoomEntity): VerificationDevice {
        // VerificationType.valueOf throws IllegalArgumentException unless the stored text exactly
        // matches a constant name, so stored rows must hold what convertBack wrote.
        return VerificationDevice(
            deviceId = roomVerificationDevices.deviceId,
            verificationType = VerificationType.valueOf(roomVerificationDevices.verificationType),
            modelId = roomVerificationDevices.modelId,
            clientId = roomVerificationDevices.clientId,
            requestedBy = roomVerificationDevices.requestedBy
        )
    }
    fun convertBack(verificationDevice: VerificationDevice): VerificationDevicesRoomEntity {
        // A null requestedBy is stored as an empty string, so a later convert returns "" for that
        // device, not null.
        return VerificationDevicesRoomEntity(
            deviceId = verificationDevice.deviceId,
            verificationType = verificationDevice.verificationType.toString(),
            modelId = verificationDevice.modelId,
            clientId = verificationDevice.clientId,
            requestedBy = verificationDevice.requestedBy?:""
        )
    }
}
