/*
 * Describes the two remote calls that the refresh manager depends on. updateDevices refreshes the
 * basestation's reported state, and refreshCountryCode applies the refresh; each call signals
 * failure with its own exception.
 */
package com.lansalor.app.setup.camera.firmwareupdate.ap.countrycode

import com.lansalor.devices.camera.BaseStation

interface CountryCodeRefreshApi {

    @Throws(UpdateDevicesException::class)
    suspend fun updateDevices(basestation: BaseStation)

    @Throws(RefreshCodeException::class)
    suspend fun refreshCountryCode(basestation: BaseStation)

    class UpdateDevicesException(message: String) : Exception(message)
    class RefreshCodeException(message: String) : Exception(message)
}
