package com.lansalor.ble.model

/**
 * A device found by a BLE scan: its advertised name and the serial number read from its
 * manufacturer data.
 */
data class BLEDevice(
    val deviceName: String,
    val serialNumber: String
)
