package com.lansalor.app.devices

/*
 * Data class used for callback when a Device update has failed.
 */
data class DeviceUpdateFailedState(val isMandatoryUpdate:Boolean, val errorCode:String)
