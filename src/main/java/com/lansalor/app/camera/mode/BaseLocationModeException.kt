/*
 * Raised when a mode or geolocation request fails; the message may be null.
 */
package com.lansalor.app.camera.mode

class BaseLocationModeException(message: String? = null) : Exception(message)
