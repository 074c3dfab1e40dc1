/*
 * Builds the notification-center input for a non-camera device from its unique id, with all four
 * flags false.
 */
package com.lansalor.app.main.details.noncamera

import com.lansalor.app.main.notifications.model.NotificationInputProperties

class NonCameraNotificationInputPropertiesFactory {
    fun create(uniqueId: String): NotificationInputProperties =
        NotificationInputProperties(uniqueId,
            false,
            false,
            false,
            false
        )
}
