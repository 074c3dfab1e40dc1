/*
 * A Module that hands its isUx4Enabled supplier to BaseModuleInstance when initialize is called.
 */
package com.lansalor.app.base

import com.lansalor.app.utils.module.Module
import com.lansalor.base.BaseModuleInstance

class BaseModule(val isUx4Enabled: () -> Boolean) : Module {

    fun initialize() {
        BaseModuleInstance.create(isUx4Enabled)
    }
}
