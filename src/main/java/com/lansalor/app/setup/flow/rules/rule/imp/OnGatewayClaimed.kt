/*
 * Rule for PrecedingProductSetupFlow that acts only on base station, M1 and Orbi setup flows. When
 * the product type chosen to follow the gateway is one of a fixed set, it returns a
 * BaseStationUpdateFlow for the claimed device and that type. In every other case it returns null.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.basestation.BaseStationSetupFlow
import com.lansalor.app.setup.basestation.BaseStationUpdateFlow
import com.lansalor.app.setup.flow.PrecedingProductSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.app.setup.m1.M1SetupFlow
import com.lansalor.app.setup.orbi.OrbiSetupFlow
import com.lansalor.devices.setup.enums.ProductType

class OnGatewayClaimed : ClassBasedRule<PrecedingProductSetupFlow>(PrecedingProductSetupFlow::class) {

    override fun getNext(state: SetupState, currentFlow: PrecedingProductSetupFlow): SetupFlow? {
        // Other subclasses of PrecedingProductSetupFlow skip the whole block and get null.
        if (currentFlow is BaseStationSetupFlow || currentFlow is M1SetupFlow || currentFlow is OrbiSetupFlow) {
            // The with block scopes selectedDeviceId and resultFollowingProductType to
            // currentFlow.
            with(currentFlow) {
                when {
                    // There are eight accepted types, including none. For example, doorbell
                    // returns BaseStationUpdateFlow(…, doorbell), while any type not listed falls
                    // out of the when with no match.
                    resultFollowingProductType == ProductType.cameras ||
                    resultFollowingProductType == ProductType.chime ||
                    resultFollowingProductType == ProductType.doorbell ||
                    resultFollowingProductType == ProductType.gen5Camera ||
                    resultFollowingProductType == ProductType.pro3Camera ||
                    resultFollowingProductType == ProductType.VideoFloodlight ||
                    resultFollowingProductType == ProductType.roadRunner ||
                    resultFollowingProductType == ProductType.none
                    -> return BaseStationUpdateFlow(state.resources,
                        state.sessionModel,
                        state.flowHandler,
                        selectedDeviceId,
                        resultFollowingProductType
                    )
                }
            }
        }
        // This is reached by non-gateway flows and by gateway flows whose following type is
        // outside the accepted set.
        return null
    }
}
