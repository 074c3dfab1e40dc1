/*
 * Declares one property through which callers obtain a ServicePlanModule.
 */
package com.lansalor.app.serviceplan

interface ServicePlanModuleProvider {
    val servicePlanModule: ServicePlanModule
}
