/*
 * Records whether a failed device update was mandatory, with its error code.
 */
package com.lansalor.devices

data class DeviceUpdateFailedState(val isMandatoryUpdate: Boolean, val errorCode: String)
