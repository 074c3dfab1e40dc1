/*
 * Shows the product intro once the session has added a camera with a given model id and the stored
 * preference says the intro has not been shown yet.
 */
package com.lansalor.app.setupnew.flow.rules

import com.lansalor.devices.camera.CameraInfo
import com.lansalor.app.setupnew.flow.ProductIntroFlow
import com.lansalor.app.setupnew.flow.SetupFlow
import com.lansalor.devices.utils.PreferencesManagerProvider

class Pro3Intro: ClassBasedRule<SetupFlow>(SetupFlow::class) {
    override fun getNext(state: SetupState, currentFlow: SetupFlow): SetupFlow? {
        return when (currentFlow) {
            is ProductIntroFlow -> null
            else -> {
                val addedDevices = state.sessionModel.addedDevices
                val hasPro3Camera = addedDevices.asSequence()
                    .filterIsInstance<CameraInfo>()
                    .any { it.modelId.equals("VMC4040p", ignoreCase = true) }

                when {
                    !hasPro3Camera -> null
                    else -> {
                        // The preference is read on every call, so a flag set elsewhere takes
                        // effect on the next evaluation.
                        val shouldShowProductIntro = !PreferencesManagerProvider.getPreferencesManager().isPro3IntroShown
                        when {
                            !shouldShowProductIntro -> null
                            else -> ProductIntroFlow(state.resources, state.sessionModel, state.flowHandler)
                        }
                    }
                }
            }
        }
    }
}
