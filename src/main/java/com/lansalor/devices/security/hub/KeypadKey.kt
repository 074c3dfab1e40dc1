/*
 * Lists the keys a security keypad can report.
 */
package com.lansalor.devices.security.hub

enum class KeypadKey {Accept, Cancel, ArmAway, ArmHome, Disarm, Panic, Fire, Police, Medical}
