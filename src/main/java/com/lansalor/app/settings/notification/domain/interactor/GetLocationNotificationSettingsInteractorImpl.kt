/*
 * Builds the notification settings list from the cached user locations, pairing each location's
 * identifier and name with its mute state from the account.
 */
package com.lansalor.app.settings.notification.domain.interactor

import com.lansalor.app.account.Account
import com.lansalor.app.settings.notification.domain.model.LocationNotificationItem
import com.lansalor.app.settings.notification.domain.model.LocationNotificationResult
import com.lansalor.locations.data.repo.UserLocationsRepository

internal class GetLocationNotificationSettingsInteractorImpl(
    private val userLocationsRepository: UserLocationsRepository,
    private val account: Account
) :
    GetLocationNotificationSettingsInteractor {
    override fun execute(): LocationNotificationResult {
        // Each location's mute configuration is looked up by locationId. A muted config becomes
        // EndTime with its finish date, while an unmuted or missing config becomes Off.
        return LocationNotificationResult(userLocationsRepository.getCachedUserLocations().allLocations().map { location ->
            val muteConfig  = account.getLocationMuteConfiguration(location.locationId)?.let { config->
                if (config.isMuted()) LocationNotificationItem.LocationNotificationMuteConfiguration.EndTime(config.getFinishDate())
                else LocationNotificationItem.LocationNotificationMuteConfiguration.Off
            }?: LocationNotificationItem.LocationNotificationMuteConfiguration.Off

            LocationNotificationItem(location.locationIdentifier, location.locationName, muteConfig)
        })
    }


}
