/*
 * After any setup flow, offers the product intro once the session has added a camera of model
 * VMC5040, unless the preferences record that this intro was already shown.
 */
package com.lansalor.app.setupnew.flow.rules

import com.lansalor.devices.camera.CameraInfo
import com.lansalor.app.setupnew.flow.ProductIntroFlow
import com.lansalor.app.setupnew.flow.SetupFlow
import com.lansalor.devices.utils.PreferencesManagerProvider

class UltraIntro : ClassBasedRule<SetupFlow>(SetupFlow::class) {

    override fun getNext(state: SetupState, currentFlow: SetupFlow): SetupFlow? {
        // Stops the intro from being offered again right after itself.
        if (currentFlow is ProductIntroFlow) return null

        // The model match ignores case, so "vmc5040" also counts.
        val has5040Camera = state.sessionModel.addedDevices.filterIsInstance<CameraInfo>()
            .any { it.modelId.equals("VMC5040", ignoreCase = true) }
        if (!has5040Camera) return null

        if (PreferencesManagerProvider.getPreferencesManager().isUltraIntroShown) return null

        return ProductIntroFlow(state.resources, state.sessionModel, state.flowHandler)
    }
}
