/*
 * Each rule looks at a SetupState and returns the next SetupFlow, or null when it does not apply;
 * getAllRules builds one instance of every concrete rule by reflection.
 */
package com.lansalor.app.setupnew.flow.rules

import com.lansalor.app.setupnew.flow.SetupFlow
import com.lansalor.app.utils.kotlin.getAllSealedSubclasses

import kotlin.reflect.KClass
import kotlin.reflect.full.createInstance

sealed class NextFlowRule {
    abstract fun getNext(state: SetupState): SetupFlow?

    companion object {
        // Instantiates every concrete rule in the sealed hierarchy
        @JvmStatic
        fun getAllRules(): List<NextFlowRule> =
            NextFlowRule::class.getAllSealedSubclasses()
                .asSequence()
                .filterNot(KClass<out NextFlowRule>::isAbstract)
                .map { it.createInstance() }
                .toList()
    }
}
