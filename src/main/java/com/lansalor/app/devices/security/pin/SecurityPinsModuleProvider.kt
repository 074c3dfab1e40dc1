/*
 * Exposes the pins module to callers; null means none is available.
 */
package com.lansalor.app.devices.security.pin

interface SecurityPinsModuleProvider {
    val securityPinsModule: SecurityPinsModule?
}
