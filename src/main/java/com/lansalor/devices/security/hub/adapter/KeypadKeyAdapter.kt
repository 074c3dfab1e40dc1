/*
 * Maps keypad key strings to KeypadKey. There is one string for each of the nine enum values.
 */
package com.lansalor.devices.security.hub.adapter

import com.lansalor.base.function.Adapter
import com.lansalor.devices.security.hub.KeypadKey

class KeypadKeyAdapter : Adapter<String, KeypadKey> {
    override fun convert(keypadKey: String): KeypadKey {
        // Matching is exact and case-sensitive, so "Accept" or "arm_away" throws
        // IllegalStateException.
        return when (keypadKey) {
            "accept" -> KeypadKey.Accept
            "cancel" -> KeypadKey.Cancel
            "disarm" -> KeypadKey.Disarm
            "police" -> KeypadKey.Police
            "armAway" -> KeypadKey.ArmAway
            "armHome" -> KeypadKey.ArmHome
            "fire" -> KeypadKey.Fire
            "panic" -> KeypadKey.Panic
            "medical" -> KeypadKey.Medical
            else -> throw IllegalStateException("Unknown keypad key - $keypadKey")
        }
    }
}
