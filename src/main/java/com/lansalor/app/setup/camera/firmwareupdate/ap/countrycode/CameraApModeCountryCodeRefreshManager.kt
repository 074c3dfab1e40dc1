/*
 * Refreshes a basestation's country code, but only when the device reports that it needs one.
 * refreshCountryCodeIfNeeded runs three steps in order: wait until the basestation is subscribed,
 * fetch fresh device state through the api and read its status, then call the api refresh only if
 * that status is UPDATE_REQUIRED. Each step turns its own failure into a private
 * CountryCodeException subtype. The public method then rethrows any of these as the interface's
 * CountryCodeRefreshFailedException, with an empty message when none exists.
 */
package com.lansalor.app.setup.camera.firmwareupdate.ap.countrycode

import com.lansalor.app.utils.waitUntil
import com.lansalor.devices.basestation.UpdateCountryCodeStatus
import com.lansalor.devices.camera.BaseStation
import kotlinx.coroutines.TimeoutCancellationException

class CameraApModeCountryCodeRefreshManager(
    private val api: CountryCodeRefreshApi = HttpCountryCodeRefreshApi(),
    private val timeoutBasestationSubscribedMillis: Long = DEFAULT_TIMEOUT_BS_SUBSCRIBED_SECONDS * 1000L
) : CountryCodeRefreshManager {

    companion object {
        private const val DEFAULT_TIMEOUT_BS_SUBSCRIBED_SECONDS = 30
    }

    @Throws(CountryCodeRefreshManager.CountryCodeRefreshFailedException::class)
    override suspend fun refreshCountryCodeIfNeeded(basestation: BaseStation) {
        try {
            // A subscription timeout stops the flow before any api call is made.
            waitForBasestationToBeSubscribed(basestation)

            if (isCountryCodeRefreshRequired(basestation)) {
                refreshCountryCode(basestation)
            }
        } catch (e: CountryCodeException) {
            throw CountryCodeRefreshManager.CountryCodeRefreshFailedException(e.message ?: "")
        }
    }

    // Fetches the latest device state, then checks whether the basestation reports a pending country code update
    @Throws(CheckFailedException::class)
    private suspend fun isCountryCodeRefreshRequired(basestation: BaseStation): Boolean {
        try {
            api.updateDevices(basestation)
            return basestation.updateCountryCode == UpdateCountryCodeStatus.UPDATE_REQUIRED
        } catch (e: CountryCodeRefreshApi.UpdateDevicesException) {
            throw CheckFailedException(e.message ?: "")
        }
    }

    @Throws(BasestationSubscriptionTimeoutException::class)
    private suspend fun waitForBasestationToBeSubscribed(basestation: BaseStation) {
        try {
            // The timeout surfaces as TimeoutCancellationException, and this method converts it
            // into a CountryCodeException subtype.
            waitUntil(timeoutBasestationSubscribedMillis) { basestation.isSubscribed }
        } catch (e: TimeoutCancellationException) {
            throw BasestationSubscriptionTimeoutException()
        }
    }

    @Throws(UpdateFailedException::class)
    private suspend fun refreshCountryCode(basestation: BaseStation) {
        try {
            api.refreshCountryCode(basestation)
        } catch (e: CountryCodeRefreshApi.RefreshCodeException) {
            throw UpdateFailedException(e.message ?: "")
        }
    }

    private abstract class CountryCodeException(message: String) : Exception(message)

    private class CheckFailedException(message: String) : CountryCodeException(message)

    private class UpdateFailedException(message: String) : CountryCodeException(message)

    /**
     * This exception carries no message, so callers receive an empty failure message on timeout.
     */
    private class BasestationSubscriptionTimeoutException : CountryCodeException("")
}
