/*
 * Public contract for refreshing a basestation's country code only when needed, with failures
 * reported as CountryCodeRefreshFailedException.
 */
package com.lansalor.app.setup.camera.firmwareupdate.ap.countrycode

import com.lansalor.devices.camera.BaseStation

interface CountryCodeRefreshManager {

    @Throws(CountryCodeRefreshFailedException::class)
    suspend fun refreshCountryCodeIfNeeded(basestation: BaseStation)

    class CountryCodeRefreshFailedException(message: String) : Exception(message)
}
