/*
 * Single-instance dialog state that holds no data.
 */
package com.lansalor.app.settings.devicezones.presenter

object DisableAutoZoomDialog : DeviceZoneDialog
