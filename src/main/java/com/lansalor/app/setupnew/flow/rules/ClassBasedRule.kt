/*
 * Base for rules tied to one flow class. getNext(state) casts the current flow to T and passes it
 * to the typed getNext only when it is an instance of that class or a subclass. Otherwise,
 * including when there is no current flow, it returns null.
 */
package com.lansalor.app.setupnew.flow.rules

import com.lansalor.app.setupnew.flow.SetupFlow

import kotlin.reflect.KClass
import kotlin.reflect.full.cast

abstract class ClassBasedRule<T: SetupFlow>(private val clazz: KClass<T>): NextFlowRule() {
    override fun getNext(state: SetupState): SetupFlow? {
        if (state.currentSetupFlow != null && clazz.isInstance(state.currentSetupFlow)) {
            return this.getNext(state, clazz.cast(state.currentSetupFlow!!))
        }
        return null;
    }
    abstract fun getNext(state: SetupState, currentFlow: T): SetupFlow?

}
