package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.bellchime.VideoDoorbellChangeNetworkFlow
import com.lansalor.app.setup.camera.baby.ArloBabyChangeNetworkFlow
import com.lansalor.app.setup.camera.q.ArloQChangeNetworkFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.FastForwardRule
import com.lansalor.devices.setup.enums.ProductType

/**
 * Fast-forward rule that picks a change-network flow by the product type stored in the bundle; the
 * device is the bundle's unique id, as the settings screens put it.
 */
class ChangeNetwork : FastForwardRule(FastForward.CHANGE_NETWORK) {
    override fun getNextFastForward(state: SetupState): SetupFlow? {
        val uniqueId = state.bundle?.getString("com.lansalor.app.UNIQUE_ID")
        // A missing bundle or extra gives a null product type, which returns null.
        return when (state.bundle?.getSerializable("com.lansalor.app.PRODUCT_TYPE")) {
            ProductType.arloq -> ArloQChangeNetworkFlow(state.resources, state.sessionModel, state.flowHandler, uniqueId)
            ProductType.arlobaby -> ArloBabyChangeNetworkFlow(state.resources, state.sessionModel, state.flowHandler, uniqueId)
            ProductType.videoDoorbell -> VideoDoorbellChangeNetworkFlow(state.resources, state.sessionModel, state.flowHandler, uniqueId!!)
            else -> null
        }
    }
}
