/*
 * Narrows class-based rules to product-selection flows, letting subclasses accept or reject by the
 * selected product type before building the next flow.
 */
package com.lansalor.app.setup.flow.rules.rule.base

import com.lansalor.app.setup.flow.ProductSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.devices.setup.enums.ProductType

import kotlin.reflect.KClass

abstract class SetupClassBasedRule<T : ProductSelectionSetupFlow>(private val clazz: KClass<T>) : ClassBasedRule<T>(clazz) {

    override fun getNext(state: SetupState, currentFlow: T): SetupFlow? {
        val selectedProductType = currentFlow.selectedProductType

        return if(isTypeFit(selectedProductType))
            // getFlow receives only the state; a rejected type returns null and later rules get
            // asked.
            getFlow(state)
        else
            null
    }

    abstract fun getFlow(state: SetupState): SetupFlow?
    abstract fun isTypeFit(selectedProductType: ProductType): Boolean
}
