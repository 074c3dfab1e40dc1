/*
 * Dialog state for an alert whose error message may be null.
 */
package com.lansalor.app.settings.devicezones.presenter

data class AlertDialogError(val message: String?) : DeviceZoneDialog
