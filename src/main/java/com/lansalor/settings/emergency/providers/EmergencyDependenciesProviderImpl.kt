/*
 * Process-wide singleton that holds the three shared emergency dependencies for code that reads
 * them statically, as EmergencyResponseFragment does. init must run before any getter is read.
 * Until then, each backing field is an uninitialized lateinit, and reading it throws
 * UninitializedPropertyAccessException.
 */
package com.lansalor.settings.emergency.providers

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.settings.emergency.routers.OutsideEmergencyRouter
import com.lansalor.webextension.domain.WebExtensionConfiguration

internal object EmergencyDependenciesProviderImpl : EmergencyDependenciesProvider {
    private lateinit var _outsideEmergencyRouter: OutsideEmergencyRouter
    private lateinit var _emergencyLocationsRepository: EmergencyLocationsRepository
    private lateinit var _webConfiguration: WebExtensionConfiguration

    /**
     * Sets all three fields together. A later call replaces every earlier value, so all readers
     * afterwards see the new instances.
     */
    fun init(
        outsideEmergencyRouter: OutsideEmergencyRouter,
        emergencyLocationsRepository: EmergencyLocationsRepository,
        webConfiguration: WebExtensionConfiguration
    ) {
        _outsideEmergencyRouter = outsideEmergencyRouter
        _emergencyLocationsRepository = emergencyLocationsRepository
        _webConfiguration = webConfiguration
    }

    /**
     * Each getter just returns its backing field, so it fails until init has stored a value.
     */
    override val outsideEmergencyRouter get() = _outsideEmergencyRouter
    override val emergencyLocationsRepository get() = _emergencyLocationsRepository
    override val webConfiguration get() = _webConfiguration
}
