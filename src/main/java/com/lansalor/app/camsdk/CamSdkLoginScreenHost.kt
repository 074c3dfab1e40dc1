/*
 * Callbacks that a login screen's host implements.
 */
package com.lansalor.app.camsdk

interface CamSdkLoginScreenHost {
    fun goToAppFromMainActivity(gotoApp: Boolean)
    fun startAddDeviceFlow()
    fun die()
}
