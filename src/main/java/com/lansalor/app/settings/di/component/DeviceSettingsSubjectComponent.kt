/*
 * Lists the fragments that receive members injection; Dagger implements these methods because the
 * UI internal component extends this interface.
 */
package com.lansalor.app.settings.di.component

import com.lansalor.app.settings.lights.color.ux4.Ux4ManualLightColorSettingsFragment
import com.lansalor.app.settings.lights.lightsettings.LightSettingsFragment

interface DeviceSettingsSubjectComponent  {

    fun inject(fragment: Ux4ManualLightColorSettingsFragment)

    fun inject(fragment: LightSettingsFragment)
}
