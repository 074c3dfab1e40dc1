package com.lansalor.ble.status

/**
 * The state bits of a device's BLE status characteristic.
 */
interface BLEStatus {
    val isPairing: Boolean
    val isPaired: Boolean
    val isError: Boolean
    val isClaimedD2AP: Boolean
    val isClaimedBS: Boolean
}
