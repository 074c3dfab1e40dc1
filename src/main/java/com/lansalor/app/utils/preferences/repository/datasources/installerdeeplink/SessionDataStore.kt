/*
 * Declares the read-write session token and installer deeplink that SessionDataRepo stores
 * through.
 */
package com.lansalor.app.utils.preferences.repository.datasources.installerdeeplink

interface SessionDataStore {
    var installerDeepLink: String?
    var token: String?
}
