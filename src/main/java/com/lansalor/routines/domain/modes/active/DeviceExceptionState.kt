/*
 * Gives the two states an ExceptionDevice can report: Offline or Open.
 */
package com.lansalor.routines.domain.modes.active

enum class DeviceExceptionState {Offline, Open}
