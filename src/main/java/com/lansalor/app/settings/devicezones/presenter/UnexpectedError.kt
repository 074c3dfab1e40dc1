package com.lansalor.app.settings.devicezones.presenter

/**
 * DeviceZoneError subtype with no data, so every use shares one instance.
 */
object UnexpectedError : DeviceZoneError()
