/*
 * Declares a synchronous check for provisioned siren modules, taking no location argument.
 */
package com.lansalor.emergencyaccess.domain.siren

interface HasProvisionedSirenModulesInteractor {

    operator fun invoke(): Boolean
}
