/*
 * Reads the flag through the shared instance, answering false before BaseModuleInstance.create has
 * run.
 */
package com.lansalor.base

class IsUx4EnabledInteractor() {
    operator fun invoke() : Boolean {
        val provider = BaseModuleInstance.instance
        return provider?.isUx4EnabledProvider?.isUx4Enabled() ?: false
    }
}
