/*
 * Contract for two nullable sensitive values, leaving storage and encryption to implementations.
 */
package com.lansalor.devices.utils.preferences.secured

interface SensitivePreferencesManager {
    var token: String?

    var installerDeeplink: String?
}
