/*
 * Handles the SPARROW_PRODUCT_TOUR fast-forward. It reads a camera unique id from the state's
 * bundle, looks up that camera, adds it to the session model, and then starts ProductIntroFlow.
 * With no bundle, no id or no matching camera, it logs an error and returns null.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.flow.ProductIntroFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.FastForwardRule
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.logger.ArloLog

/**
 * Fast-forward rule that starts the product intro flow for a Sparrow camera.
 */
class SparrowProductTour :
    FastForwardRule(FastForward.SPARROW_PRODUCT_TOUR) {
    override fun getNextFastForward(state: SetupState): SetupFlow? {
        val bundle = state.bundle
        val deviceUniqueId =
            bundle?.getString("com.lansalor.app.UNIQUE_ID")
        // The camera stays null when the id is missing, so a missing bundle or key reaches the
        // same error path as an unknown id.
        var camera: CameraInfo? = null
        if (deviceUniqueId != null) {
            camera = DeviceUtils.getInstance().getCameraByUniqueId(deviceUniqueId)
        }
        if (camera == null) {
            // When the id itself was missing, the logged message reads null for the id.
            ArloLog.e(TAG, "No Sparrow camera found with device unique id: $deviceUniqueId")
            return null
        }
        // The camera is added to the session's devices before ProductIntroFlow is built, so it is
        // already in the session model when the intro flow is created.
        state.sessionModel.addDevice(camera)
        return ProductIntroFlow(
            state.resources,
            state.sessionModel,
            state.flowHandler
        )
    }
}
