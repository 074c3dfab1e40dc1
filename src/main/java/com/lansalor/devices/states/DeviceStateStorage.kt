/*
 * Mutable holder for the last parsed DeviceState, which stays null until the first update.
 */
package com.lansalor.devices.states

class DeviceStateStorage(var deviceState: DeviceState? = null)
