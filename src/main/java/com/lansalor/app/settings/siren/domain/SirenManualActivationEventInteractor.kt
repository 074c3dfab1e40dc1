/*
 * Logs a user engagement analytics event when a siren is switched on by hand, tagging it with the
 * siren's model id, its device id as serial number, and the user's role.
 */
package com.lansalor.app.settings.siren.domain

import com.lansalor.app.utils.logging.ArloEventLogger
import com.lansalor.app.utils.logging.EventKey
import com.lansalor.app.utils.logging.EventProperties
import com.lansalor.app.utils.logging.LoggingCategory
import com.lansalor.devices.siren.SirenModule

class SirenManualActivationEventInteractor(private val logger: ArloEventLogger) {

    operator fun invoke(sirenModule: SirenModule) {
        val properties = EventProperties()
        // All three properties go into one fresh EventProperties; the role is mapped through
        // getAnalyticsUserRoleProperty and stored as an enum value, not as a raw string.
        with(properties) {
            addStringProperty(
                EventProperties.EventPropertyName.Model_Name,
                sirenModule.modelId
            )
            addStringProperty(
                EventProperties.EventPropertyName.Serial_Number,
                sirenModule.deviceId
            )
            addPropertyEnumValue(
                EventProperties.EventPropertyName.User_Role,
                EventProperties.getAnalyticsUserRoleProperty(sirenModule.userRole)
            )
        }

        // Called synchronously with no result, so the caller cannot see whether the event was
        // delivered.
        logger.logEvent(
            LoggingCategory.User_Engagement,
            EventKey.FUNC_Siren_Manually_Activated,
            properties
        )
    }

}
