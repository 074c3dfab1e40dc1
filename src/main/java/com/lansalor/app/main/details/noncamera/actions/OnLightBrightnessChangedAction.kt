/*
 * Action carrying a new light brightness as a plain Int.
 */
package com.lansalor.app.main.details.noncamera.actions

class OnLightBrightnessChangedAction(
    val brightness: Int
) : ArloDeviceAction
