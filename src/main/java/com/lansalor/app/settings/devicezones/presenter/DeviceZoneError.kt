/*
 * Sealed base for zone errors; because it extends Throwable, its subclasses can be thrown or
 * carried as failures.
 */
package com.lansalor.app.settings.devicezones.presenter

sealed class DeviceZoneError : Throwable()
