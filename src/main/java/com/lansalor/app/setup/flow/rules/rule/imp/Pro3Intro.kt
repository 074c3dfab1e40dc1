/*
 * Rule that inserts a ProductIntroFlow after any setup flow that is not already an intro. It does
 * so when educational scenes are allowed, the session has added a camera with model id VMC4040p,
 * and the stored isPro3IntroShown preference is false.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.flow.ProductIntroFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.utils.PreferencesManagerProvider

class Pro3Intro : ClassBasedRule<SetupFlow>(SetupFlow::class) {
    override fun getNext(state: SetupState, currentFlow: SetupFlow): SetupFlow? {
        // Returning null inside an intro flow stops this rule from chaining one intro after
        // another.
        if (currentFlow is ProductIntroFlow) {
            return null
        }
        if (!FeaturesAccessUtils.isEducationalScenesShowAllowed()) {
            return null
        }
        // Only CameraInfo devices are checked, and the model id match ignores case, so "vmc4040P"
        // also qualifies.
        if (state.sessionModel.addedDevices.filterIsInstance<CameraInfo>().none {
                "VMC4040p".equals(it.modelId, true)
        }) return null

        // This rule only reads the flag and never sets it, so it keeps offering the intro while
        // the flag stays false.
        if (PreferencesManagerProvider.getPreferencesManager().isPro3IntroShown) {
            return null
        }
        return ProductIntroFlow(
            state.resources,
            state.sessionModel,
            state.flowHandler
        )
    }
}
