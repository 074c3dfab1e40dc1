/*
 * Offers ProductIntroFlow after any setup flow except the intro itself, when three things hold:
 * educational scenes are allowed, the session added a camera with the model id in the check, and
 * the intro-shown preference is false. Each check that fails returns null, and the preference is
 * read last.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.flow.ProductIntroFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.utils.PreferencesManagerProvider

class UltraIntro : ClassBasedRule<SetupFlow>(
    SetupFlow::class
) {
    override fun getNext(state: SetupState, currentFlow: SetupFlow): SetupFlow? {
        // Excluding ProductIntroFlow stops this rule from chaining the intro after the intro.
        if (currentFlow is ProductIntroFlow || !FeaturesAccessUtils.isEducationalScenesShowAllowed()) {
            return null
        }
        val addedCameras = state.sessionModel.addedDevices
        // Non-camera devices are dropped first. The comparison ignores case, so "vmc5040" also
        // matches.
        val hasUltra = addedCameras.filterIsInstance<CameraInfo>().any {
            "VMC5040".equals(it.modelId, ignoreCase = true)
        }
        if (!hasUltra) {
            return null
        }
        // While this preference is set, the intro is never offered, however many matching cameras
        // were added.
        if (PreferencesManagerProvider.getPreferencesManager().isUltraIntroShown) {
            return null
        }

        return ProductIntroFlow(
            state.resources,
            state.sessionModel,
            state.flowHandler
        )
    }
}
