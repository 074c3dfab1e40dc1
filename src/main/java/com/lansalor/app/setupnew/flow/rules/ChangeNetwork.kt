package com.lansalor.app.setupnew.flow.rules

import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.app.setup.camera.baby.ArloBabyChangeNetworkFlow
import com.lansalor.app.setup.camera.q.ArloQChangeNetworkFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.bellchime.VideoDoorbellChangeNetworkFlow

import java.io.Serializable

/**
 * Fast-forward rule that picks a change-network flow by the product type stored in the bundle.
 */
class ChangeNetwork: FastForwardRule(FastForward.CHANGE_NETWORK) {
    override fun getNextFastForward(state: SetupState): SetupFlow? {
        val productType: Serializable? = state.bundle?.getSerializable("com.lansalor.app.PRODUCT_TYPE")
        // A missing bundle or extra gives a null product type, which lands in the else branch and
        // returns null.
        return when (productType) {
            ProductType.arloq -> {
                // The bundle cannot be null here, because a non-null product type was read from it
                // above.
                ArloQChangeNetworkFlow(state.resources, state.sessionModel, state.flowHandler, state.bundle!!.getString("com.lansalor.app.CAMERA_ID"))
            }
            ProductType.arlobaby -> {
                ArloBabyChangeNetworkFlow(state.resources, state.sessionModel, state.flowHandler, state.bundle!!.getString("com.lansalor.app.CAMERA_ID"))
            }
            ProductType.videoDoorbell -> {
                // Video doorbell reads the unique id extra instead of the camera id used by the
                // other two types.
                VideoDoorbellChangeNetworkFlow(state.resources, state.sessionModel, state.flowHandler, state.bundle!!.getString("com.lansalor.app.UNIQUE_ID"))
            }
            else -> null
        }
    }
}
