/*
 * Base for rules that act only when the current flow is an instance of clazz, passing subclasses
 * the flow already cast to T.
 */
package com.lansalor.app.setup.flow.rules.rule.base

import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.NextFlowRule
import com.lansalor.app.setup.flow.rules.SetupState

import kotlin.reflect.KClass
import kotlin.reflect.full.cast

abstract class ClassBasedRule<T : SetupFlow>(private val clazz: KClass<T>) : NextFlowRule() {

    override fun getNext(state: SetupState): SetupFlow? {
        // A null or mismatched flow returns null.
        return if (state.currentSetupFlow != null && clazz.isInstance(state.currentSetupFlow)) {
            getNext(state, clazz.cast(state.currentSetupFlow))
        } else null
    }

    abstract fun getNext(state: SetupState, currentFlow: T): SetupFlow?
}
