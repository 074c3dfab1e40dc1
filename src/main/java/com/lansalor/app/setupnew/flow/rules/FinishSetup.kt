/*
 * Ends setup with a FinishSetupFlow once the session's added devices include a camera with one of
 * four model ids, whatever flow has just ended.
 */
package com.lansalor.app.setupnew.flow.rules

import com.lansalor.devices.camera.CameraInfo
import com.lansalor.app.setupnew.FinishSetupFlow
import com.lansalor.app.setupnew.flow.SetupFlow

class FinishSetup: ClassBasedRule<SetupFlow>(SetupFlow::class) {
    override fun getNext(state: SetupState, currentFlow: SetupFlow): SetupFlow? {
        return when (currentFlow) {
            is FinishSetupFlow -> null
            else -> {
                val addedDevices = state.sessionModel.addedDevices
                val hasPro3Camera = addedDevices.asSequence()
                    .filterIsInstance<CameraInfo>()
                    .find {
                        // Model ids are compared case-insensitively, so "vmc4030" matches too;
                        // find(...) != null means at least one camera matches.
                        it.modelId.equals("VMC5040", ignoreCase = true) ||
                                it.modelId.equals("VMC4040p", ignoreCase = true) ||
                                it.modelId.equals("VMC4030", ignoreCase = true) ||
                                it.modelId.equals("VMC4030p", ignoreCase = true)
                    } != null

                if (hasPro3Camera) {
                    FinishSetupFlow(state.resources, state.sessionModel, state.flowHandler)
                } else {
                    null
                }
            }
        }
    }
}
