/*
 * Reports whether any audio detection is enabled for a camera by delegating to ArloSmartUtils.
 */
package com.lansalor.app.devices.interactor

import com.lansalor.app.arlosmart.utils.ArloSmartUtils
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.interactor.IsAnyOfAudioDetectionEnabledForCameraInteractor
import com.lansalor.devices.module.BaseArloDeviceModule

class IsAnyOfAudioDetectionEnabledForCameraInteractorImpl : IsAnyOfAudioDetectionEnabledForCameraInteractor {
    override fun invoke(arloSmartDevice: ArloSmartDevice?): Boolean {
        // The cast requires a non-null BaseArloDeviceModule; any other argument throws.
        return ArloSmartUtils.isAnyOfAudioDetectionEnabledForCamera((arloSmartDevice as BaseArloDeviceModule))
    }
}
