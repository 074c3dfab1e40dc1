/*
 * Rule on ProductSelectionSetupFlow that sends certain product choices on to a base selection
 * step, passing the chosen product type along.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.flow.BaseSelectionSetupFlow
import com.lansalor.app.setup.flow.ProductSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.devices.setup.enums.ProductType

class BaseStationSelection :
    ClassBasedRule<ProductSelectionSetupFlow>(ProductSelectionSetupFlow::class) {
    override fun getNext(state: SetupState, currentFlow: ProductSelectionSetupFlow): SetupFlow? =
        when (currentFlow.selectedProductType) {
            ProductType.cameras, ProductType.doorbell, ProductType.gen5Camera, ProductType.chime,
            ProductType.pro3Camera -> BaseSelectionSetupFlow.createInstance(
                state.resources, state.sessionModel, state.flowHandler,
                currentFlow.selectedProductType
            )
            else -> null
        }
}
