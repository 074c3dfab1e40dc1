/*
 * Converts between ModalNotificationScenarioData, which holds a camera, and the Parcelable
 * NotificationInputProperties, which keeps only that camera's uniqueId. map turns the camera into
 * its id and copies the four flags; mapInverse gets the camera back by looking up the id through
 * DeviceUtils.
 */
package com.lansalor.app.main.notifications.model

import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenarioData
import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.devices.DeviceUtils

/**
 * Maps data from [NotificationInputProperties] to [ModalNotificationScenarioData] and vice versa
 */
class NotificationInputPropertiesMapper(private val deviceUtils: DeviceUtils) :
    BaseTwoWayMapper<ModalNotificationScenarioData, NotificationInputProperties> {
    /**
     * Throws NullPointerException when the camera's uniqueId is null, because
     * NotificationInputProperties needs a non-null id.
     */
    override fun map(notificationData: ModalNotificationScenarioData): NotificationInputProperties =
        NotificationInputProperties(
            notificationData.camera.uniqueId!!,
            notificationData.canBeActivated,
            notificationData.isShowTimeline,
            notificationData.isPrivacyShutterTestMode,
            notificationData.isPositionMode
        )

    override fun mapInverse(properties: NotificationInputProperties): ModalNotificationScenarioData {
        // Arguments are positional, so they must follow the constructor order; the camera is
        // whatever getCameraByUniqueId returns for the stored id.
        return ModalNotificationScenarioData(
            deviceUtils.getCameraByUniqueId(properties.uniqueId),
            properties.canBeActivated,
            properties.isShowTimeline,
            properties.isPrivacyShutterTestMode,
            properties.isPositionMode
        )
    }
}
