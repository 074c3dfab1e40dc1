/*
 * Sealed root of the scenario inputs, so all subclasses must be declared in this package and
 * module.
 */
package com.lansalor.app.settings.device.devicenotifications

sealed class DeviceNotificationScenarioInputData
