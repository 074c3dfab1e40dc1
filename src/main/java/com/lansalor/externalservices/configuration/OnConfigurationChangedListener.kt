/*
 * Receives the new Configuration from ExternalServicesConfigurationHolder each time a differing
 * one is set.
 */
package com.lansalor.externalservices.configuration

interface OnConfigurationChangedListener {
    fun onConfigurationChanged(newConfiguration: Configuration)
}
