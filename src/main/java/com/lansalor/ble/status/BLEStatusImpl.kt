package com.lansalor.ble.status

/**
 * Reads the status word with the bits BridgeGattService uses: 0x1 pairing with Wi-Fi, 0x2 paired,
 * 0x8000 error. No bit for a device already claimed (direct-to-AP or by a base station) is named
 * anywhere in this code, so those two always read false and the claimed page is not reached.
 */
class BLEStatusImpl(private val status: Short) : BLEStatus {

    override val isPairing: Boolean
        get() = has(PAIRING)

    override val isPaired: Boolean
        get() = has(PAIRED)

    override val isError: Boolean
        get() = has(ERROR)

    override val isClaimedD2AP: Boolean = false

    override val isClaimedBS: Boolean = false

    private fun has(bit: Int): Boolean = status.toInt() and bit == bit

    private companion object {
        const val PAIRING = 0x0001
        const val PAIRED = 0x0002
        const val ERROR = 0x8000
    }
}
