/*
 * After a base station, M1 or Orbi setup, moves to a base station update for the selected device,
 * but only for certain following product types.
 */
package com.lansalor.app.setupnew.flow.rules

import com.lansalor.app.setupnew.enums.ProductType
import com.lansalor.app.setupnew.flow.BaseStationSetupFlow
import com.lansalor.app.setupnew.flow.BaseStationUpdateFlow
import com.lansalor.app.setupnew.flow.M1SetupFlow
import com.lansalor.app.setupnew.flow.OrbiSetupFlow
import com.lansalor.app.setupnew.flow.PrecedingProductSetupFlow
import com.lansalor.app.setupnew.flow.SetupFlow

class OnGatewayClaimed : ClassBasedRule<PrecedingProductSetupFlow>(PrecedingProductSetupFlow::class) {
    override fun getNext(state: SetupState, currentFlow: PrecedingProductSetupFlow): SetupFlow? {
        return when (currentFlow) {
            is BaseStationSetupFlow, is M1SetupFlow, is OrbiSetupFlow -> {
                // For example, an M1SetupFlow whose resultFollowingProductType is cameras gives a
                // BaseStationUpdateFlow that carries cameras; a type outside these six gives null.
                when (currentFlow.resultFollowingProductType) {
                    ProductType.none, ProductType.chime, ProductType.cameras, ProductType.doorbell, ProductType.pro3Camera, ProductType.gen5Camera -> {
                        // The product type is passed on so the update flow knows what follows it.
                        BaseStationUpdateFlow(state.resources, state.sessionModel, state.flowHandler, currentFlow.selectedDeviceId, currentFlow.resultFollowingProductType)
                    }
                    else -> null
                }
            }
            else -> null
        }
    }
}
