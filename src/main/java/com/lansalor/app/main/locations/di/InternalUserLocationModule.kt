/*
 * Holds one dependencies instance set through init; reading it before init throws
 * UninitializedPropertyAccessException, and a later init replaces it.
 */
package com.lansalor.app.main.locations.di

object InternalUserLocationModule {

    lateinit var dependencies: InternalUserLocationDependencies
        private set

    fun init(dependencies: InternalUserLocationDependencies) {
        this.dependencies = dependencies

    }
}
