/*
 * Wraps the location notification items, reading emptiness straight from the collection.
 */
package com.lansalor.app.settings.notification.domain.model

data class LocationNotificationResult(
    val items: Collection<LocationNotificationItem>
) {
    val isEmpty: Boolean
        get() = items.isEmpty()
}
