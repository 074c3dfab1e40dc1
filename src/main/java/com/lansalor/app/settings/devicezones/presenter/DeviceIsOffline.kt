/*
 * Single error instance for an offline device, usable as a thrown Throwable.
 */
package com.lansalor.app.settings.devicezones.presenter

object DeviceIsOffline : DeviceZoneError()
