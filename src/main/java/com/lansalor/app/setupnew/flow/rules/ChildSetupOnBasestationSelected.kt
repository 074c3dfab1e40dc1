/*
 * Picks what follows a BaseSelectionSetupFlow from whether a new base station was chosen and from
 * the product type recorded for afterwards.
 */
package com.lansalor.app.setupnew.flow.rules

import com.lansalor.app.setupnew.enums.ProductType
import com.lansalor.app.setupnew.flow.BaseSelectionSetupFlow
import com.lansalor.app.setupnew.flow.BaseStationSetupFlow
import com.lansalor.app.setupnew.flow.BaseStationUpdateFlow
import com.lansalor.app.setupnew.flow.SetupFlow

class ChildSetupOnBasestationSelected: ClassBasedRule<BaseSelectionSetupFlow>(BaseSelectionSetupFlow::class) {
    override fun getNext(state: SetupState, currentFlow: BaseSelectionSetupFlow): SetupFlow? {
        // A new base station always gets BaseStationSetupFlow, whatever the product type, and that
        // type is passed through.
        return if (currentFlow.isNewBaseStation) {
                BaseStationSetupFlow(state.resources, state.sessionModel, state.flowHandler, currentFlow.resultFollowingProductType)
            } else {
            // Only these types update an existing base station. For example, gen5Camera gives a
            // BaseStationUpdateFlow with the selected device id and gen5Camera; an unlisted type
            // returns null.
            when (currentFlow.resultFollowingProductType) {
                ProductType.chime,
                ProductType.doorbell,
                ProductType.videoDoorbell,
                ProductType.cameras,
                ProductType.gen5Camera,
                ProductType.pro3Camera,
                ProductType.none -> BaseStationUpdateFlow(state.resources, state.sessionModel, state.flowHandler, currentFlow.selectedDeviceId, currentFlow.resultFollowingProductType)
                            else -> null
            }
        }
    }
}
