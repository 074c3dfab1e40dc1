/*
 * Holds one device entry in a location row's verificationDevices list; every field is required.
 */
package com.lansalor.emergencyaccess.data.location.local.room.entity

data class VerificationDevicesRoomEntity(
    val deviceId: String,
    val verificationType: String,
    val clientId: String,
    val modelId: String,
    val requestedBy: String
)
