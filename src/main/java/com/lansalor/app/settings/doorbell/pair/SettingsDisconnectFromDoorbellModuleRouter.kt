/*
 * Opens camera selection from the disconnect screen and passes the doorbell module's unique id to
 * it in the fragment arguments.
 */
package com.lansalor.app.settings.doorbell.pair

import android.os.Bundle
import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.doorbell.SettingsCameraSelectionFragment
import com.lansalor.app.settings.model.SupportFragmentKlassBundle
import com.lansalor.devices.doorbell.DoorbellModule

class SettingsDisconnectFromDoorbellModuleRouter(navigator: SettingsRouter.Navigator) : SettingsRouter(navigator) {

    fun toCameraPairing(doorbellModule: DoorbellModule) {
        val fragmentKlass = SettingsCameraSelectionFragment::class.java
        // Capacity 1 fits the single unique-id entry.
        val bundle = Bundle(1)
        bundle.putString("com.lansalor.app.UNIQUE_ID", doorbellModule.uniqueId)
        startFragment(SupportFragmentKlassBundle(bundle, fragmentKlass))
    }
}
