/*
 * Makes a ServicePlanMetadataRemoteModule available through a read-only property on whatever
 * implements this interface.
 */
package com.lansalor.app.offers

interface ServicePlanMetadataRemoteModuleProvider {
    val servicePlanMetadataRemoteModule: ServicePlanMetadataRemoteModule
}
