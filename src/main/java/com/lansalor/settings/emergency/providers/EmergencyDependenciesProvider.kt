/*
 * Read-only access to the emergency location repository, the router for screens outside this
 * module, and the web extension configuration.
 */
package com.lansalor.settings.emergency.providers

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.settings.emergency.routers.OutsideEmergencyRouter
import com.lansalor.webextension.domain.WebExtensionConfiguration

internal interface EmergencyDependenciesProvider {
    val emergencyLocationsRepository: EmergencyLocationsRepository
    val outsideEmergencyRouter: OutsideEmergencyRouter
    val webConfiguration: WebExtensionConfiguration
}
