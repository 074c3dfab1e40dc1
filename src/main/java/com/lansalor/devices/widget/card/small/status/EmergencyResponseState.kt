/*
 * Three states a card shows for emergency response: disarmed, armed, panic.
 */
package com.lansalor.devices.widget.card.small.status

enum class EmergencyResponseState {
    Disarmed,
    Armed,
    Panic
}
