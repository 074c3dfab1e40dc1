/*
 * Pairs a DeviceId with its DeviceExceptionState, which is either Offline or Open.
 */
package com.lansalor.routines.domain.modes.active

import com.lansalor.routines.domain.device.DeviceId

data class ExceptionDevice(val deviceId: DeviceId, val state: DeviceExceptionState)
