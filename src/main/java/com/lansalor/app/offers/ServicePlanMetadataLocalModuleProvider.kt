/*
 * Makes a ServicePlanMetadataLocalModule available through a read-only property on whatever
 * implements this interface.
 */
package com.lansalor.app.offers

interface ServicePlanMetadataLocalModuleProvider {
    val servicePlanMetadataLocalModule: ServicePlanMetadataLocalModule
}
