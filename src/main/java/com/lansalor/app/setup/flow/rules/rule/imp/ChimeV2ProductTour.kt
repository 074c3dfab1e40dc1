/*
 * Fast forwards to the ChimeV2 product tour. The device named by the bundle's unique id is added
 * to the session model and a ProductIntroFlow starts.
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

/**
 * Rule to handle fast forward to chime v2 product tour
 */
class ChimeV2ProductTour : FastForwardRule(FastForward.CHIME_2_PRODUCT_TOUR) {

    override fun getNextFastForward(state: SetupState): SetupFlow? {
        val deviceUniqueId = state.bundle?.getString("com.lansalor.app.UNIQUE_ID")
        val device = (if (deviceUniqueId != null) {
            // Unlike the ChimeInfo lookup in chime pairing, this lookup names no device class, so
            // any device with the id is accepted.
            DeviceUtils.getInstance().getDeviceByUniqueId(deviceUniqueId)
        } else {
            null
        }) ?: kotlin.run {
            ArloLog.w(TAG, "No chimeV2 found with device unique id: $deviceUniqueId")
            return null
        }
        // ProductIntroFlow is given no device, so the device reaches it only through this session
        // model entry.
        state.sessionModel.addDevice(device)
        return ProductIntroFlow(state.resources, state.sessionModel, state.flowHandler)
    }
}
