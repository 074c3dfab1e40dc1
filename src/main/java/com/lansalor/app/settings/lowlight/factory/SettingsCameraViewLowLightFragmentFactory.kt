/*
 * Callers reach the low-light settings screen through the shared INSTANCE, whose create pairs the
 * incoming arguments with a fragment class.
 */
package com.lansalor.app.settings.lowlight.factory

import android.os.Bundle
import com.lansalor.app.settings.model.SupportFragmentKlassBundle

interface SettingsCameraViewLowLightFragmentFactory {
    companion object {
        @JvmStatic
        val INSTANCE: SettingsCameraViewLowLightFragmentFactory = SettingsCameraViewLowLightFragmentFactoryImpl()
    }

    fun create(arguments: Bundle?): SupportFragmentKlassBundle
}
