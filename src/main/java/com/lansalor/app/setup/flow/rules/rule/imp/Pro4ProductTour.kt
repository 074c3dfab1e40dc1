/*
 * Fast-forward rule for FastForward.PRO4_PRODUCT_TOUR. It reads a unique id from the state's
 * bundle and looks up that camera. It then adds the camera to the session model and returns a
 * ProductIntroFlow, or logs a warning and returns null when no camera is found.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.flow.ProductIntroFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.FastForwardRule
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.logger.ArloLog

class Pro4ProductTour : FastForwardRule(FastForward.PRO4_PRODUCT_TOUR) {
    override fun getNextFastForward(state: SetupState): SetupFlow? {
        // A null bundle or a missing key gives null here, which skips the lookup and takes the
        // warning path.
        val deviceUniqueId = state.bundle?.getString("com.lansalor.app.UNIQUE_ID")
        val pro4 = deviceUniqueId?.let {
            DeviceUtils.getInstance().getCameraByUniqueId(it)
        }
        if (pro4 == null) {
            ArloLog.w(TAG, "No Pro 4 camera found with device unique id: $deviceUniqueId")
            return null
        }
        // The camera is added before the flow is built, so the session model already holds it when
        // the ProductIntroFlow is created.
        state.sessionModel.addDevice(pro4)
        return ProductIntroFlow(
            state.resources,
            state.sessionModel,
            state.flowHandler
        )
    }
}
