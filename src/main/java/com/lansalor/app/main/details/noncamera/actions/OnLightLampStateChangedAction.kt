/*
 * Action carrying the lamp's on or off state as a Boolean.
 */
package com.lansalor.app.main.details.noncamera.actions

class OnLightLampStateChangedAction(
    val lampActive: Boolean
) : ArloDeviceAction
