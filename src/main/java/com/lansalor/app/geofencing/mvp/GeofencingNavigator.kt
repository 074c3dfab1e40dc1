/*
 * Navigation actions screens call on their host activity, which carries them out with fragment
 * transactions.
 */
package com.lansalor.app.geofencing.mvp

import android.os.Bundle

interface GeofencingNavigator {
    fun startFragmentByName(fragmentName: String)
    fun startGeofencingFlow(bundle: Bundle?)
    fun goToGateway()
    fun goToMode()
    fun goToPermission()
    fun goToAppSettings()
    fun finishFlow()
}
