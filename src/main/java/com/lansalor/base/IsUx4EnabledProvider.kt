/*
 * Source of the flag; BaseModuleInstance implements it by delegating to its lambda.
 */
package com.lansalor.base

interface IsUx4EnabledProvider {
    fun isUx4Enabled() : Boolean
}
