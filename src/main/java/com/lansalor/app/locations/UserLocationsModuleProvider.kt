/*
 * Exposes the UserLocationsModule, whose repository the location provider functions read.
 */
package com.lansalor.app.locations

interface UserLocationsModuleProvider {
    val userLocationsModule: UserLocationsModule
}
