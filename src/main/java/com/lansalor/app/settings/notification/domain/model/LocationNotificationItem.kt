/*
 * Describes one location's notification mute state: its identifier, display name, and whether
 * muting ends at a finish date or is off.
 */
package com.lansalor.app.settings.notification.domain.model

import com.lansalor.common.domain.gis.model.LocationIdentifier
import java.util.Date

data class LocationNotificationItem(
    val locationId: LocationIdentifier,
    val locationName: String,
    val configuration: LocationNotificationMuteConfiguration,
) {
    /**
     * Exposes the raw id string of locationId.
     */
    val jvmLocationId: String
        get() = locationId.id

    sealed class LocationNotificationMuteConfiguration {
        data class EndTime(val finishDate: Date) : LocationNotificationMuteConfiguration()
        object Off : LocationNotificationMuteConfiguration()
    }
}
