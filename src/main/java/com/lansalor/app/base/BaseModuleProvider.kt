/*
 * Gives access to a BaseModule for whatever implements it.
 */
package com.lansalor.app.base

interface BaseModuleProvider {

    val baseModule: BaseModule
}
