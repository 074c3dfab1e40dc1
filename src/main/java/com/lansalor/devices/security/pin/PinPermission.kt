/*
 * Values a SecurityPin's permission list can hold, including a separate None.
 */
package com.lansalor.devices.security.pin

enum class PinPermission { Arm, Disarm, Perimeter, Duress, Accept, Cancel, None }
