/*
 * Logs a user-engagement event for a zone action, tagged with the camera's model and serial
 * number.
 */
package com.lansalor.app.activityzones.domain.interactors

import com.lansalor.app.utils.logging.ArloEventLogger
import com.lansalor.app.utils.logging.EventKey
import com.lansalor.app.utils.logging.EventProperties
import com.lansalor.app.utils.logging.LoggingCategory
import com.lansalor.devices.camera.CameraInfo

class LogDeviceZoneEventInteractor(private val logger: ArloEventLogger) {

    operator fun invoke(cameraInfo: CameraInfo, eventKey: EventKey) {
        val props = EventProperties()
        props.addStringProperty(EventProperties.EventPropertyName.Model_Name, cameraInfo.modelId)
        props.addStringProperty(EventProperties.EventPropertyName.Serial_Number, cameraInfo.deviceId)
        // The category is always User_Engagement; only the event key varies between callers.
        logger.logEvent(LoggingCategory.User_Engagement, eventKey, props)
    }
}
