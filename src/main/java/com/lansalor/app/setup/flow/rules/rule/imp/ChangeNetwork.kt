/*
 * Turns the CHANGE_NETWORK fast-forward into a device-specific flow. getNextFastForward reads the
 * product type from the state's bundle and builds the Q, Baby or video doorbell change-network
 * flow with the shared resources, session model and flow handler. Any other type returns null.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.app.setup.camera.baby.ArloBabyChangeNetworkFlow
import com.lansalor.app.setup.camera.q.ArloQChangeNetworkFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.FastForwardRule
import com.lansalor.app.setup.bellchime.VideoDoorbellChangeNetworkFlow

import java.io.Serializable

/**
 * Fast-forward rule that picks a change-network flow by the product type stored in the bundle; each
 * flow gets the device's unique id, as the settings screens put it.
 */
class ChangeNetwork: FastForwardRule(FastForward.CHANGE_NETWORK) {
    override fun getNextFastForward(state: SetupState): SetupFlow? {
        // A null bundle gives a null product type here, and only the else branch matches null.
        val productType: Serializable? = state.bundle?.getSerializable("com.lansalor.app.PRODUCT_TYPE")
        return when (productType) {
            ProductType.arloq -> {
                // The !! cannot fail: this branch is reached only when the product type was read
                // from a non-null bundle.
                ArloQChangeNetworkFlow(state.resources, state.sessionModel, state.flowHandler, state.bundle!!.getString("com.lansalor.app.UNIQUE_ID"))
            }
            ProductType.arlobaby -> {
                ArloBabyChangeNetworkFlow(state.resources, state.sessionModel, state.flowHandler, state.bundle!!.getString("com.lansalor.app.UNIQUE_ID"))
            }
            ProductType.videoDoorbell -> {
                VideoDoorbellChangeNetworkFlow(state.resources, state.sessionModel, state.flowHandler, state.bundle!!.getString("com.lansalor.app.UNIQUE_ID"))
            }
            else -> null
        }
    }
}
