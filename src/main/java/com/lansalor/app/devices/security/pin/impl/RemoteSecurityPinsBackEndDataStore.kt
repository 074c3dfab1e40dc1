package com.lansalor.app.devices.security.pin.impl

/**
 * 30000 ms, i.e. 30 seconds.
 */
private const val FIRMWARE_RESULT_TIMEOUT = 30000L
