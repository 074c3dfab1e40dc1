/*
 * Common contract for storing the token and installer deep link.
 */
package com.lansalor.app.utils.preferences.secured

interface SensitivePreferencesManager {
    var token: String?
    var installerDeeplink: String?
}
