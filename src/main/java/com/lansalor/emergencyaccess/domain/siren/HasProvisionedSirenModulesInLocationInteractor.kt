/*
 * Declares a synchronous check for provisioned siren modules in a given location.
 */
package com.lansalor.emergencyaccess.domain.siren

interface HasProvisionedSirenModulesInLocationInteractor {

    operator fun invoke(locationId: String): Boolean
}
