/*
 * Maps action name strings to domain actions. A single name goes through mapAction, which handles
 * push, e-mail and panic names itself, ignoring case, and passes any other name to the injected
 * device action type mapper. The list form always puts one merged NotificationAction first, built
 * from whether push or e-mail names appear. It then maps the remaining names and drops any whose
 * mapping throws.
 */
package com.lansalor.routines.data.device.capabilities.remote.action

import com.lansalor.base.function.BaseMapper
import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.domain.common.actions.ActivatePanicAction
import com.lansalor.routines.domain.common.actions.AutomationAction
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.common.actions.Email
import com.lansalor.routines.domain.common.actions.NotificationAction

class DefaultAutomationActionsMapper(
    private val deviceActionTypeMapper: BaseTwoWayMapper<String, DeviceActionType>
) : BaseMapper<String, AutomationAction> {

    override fun map(entity: String): AutomationAction {
        return mapAction(entity)
    }

    /**
     * Example: ["sendEmail", "LightOn", "bogus"] gives NotificationAction(push=false, email=true),
     * then the device mapper's result for "LightOn", and "bogus" only if mapping it does not
     * throw. An empty list still yields one NotificationAction with both flags false.
     */
    override fun map(entity: List<String>): List<AutomationAction> {
        val result = mutableListOf<AutomationAction>()
        // Uses any, so repeated push or e-mail entries still produce only the one notification
        // action.
        val hasPushNotification = entity.any { it.equals(PUSH_NOTIFICATION, ignoreCase = true) }
        val hasEmailNotification = entity.any { it.equals(EMAIL_NOTIFICATION, ignoreCase = true) }

        // Push and e-mail entries are merged into a single notification action
        result += NotificationAction(
            isPushNotificationsEnabled = hasPushNotification,
            isEmailNotificationsEnabled = hasEmailNotification,
            userEmails = listOf(Email.OWNER_EMAIL)
        )

        // Remaining actions that cannot be mapped are skipped
        result += entity
            .filter {!it.equals(PUSH_NOTIFICATION, ignoreCase = true) && !it.equals(EMAIL_NOTIFICATION, ignoreCase = true)  }
            .mapNotNull {
                // runCatching turns any exception from mapAction, including one from the device
                // mapper, into null, which mapNotNull then removes.
                runCatching { mapAction(it) }
                    .getOrNull()
            }

        return result
    }

    private fun mapAction(action: String): AutomationAction {
        // The input is lowercased to match the lowercase constants, but the else branch passes the
        // original-case string to the device mapper.
        return when (action.lowercase()) {
            PUSH_NOTIFICATION -> {
                NotificationAction(isPushNotificationsEnabled = true, isEmailNotificationsEnabled = false, userEmails = listOf(Email.OWNER_EMAIL))
            }
            EMAIL_NOTIFICATION -> {
                // Like the list path, a lone "sendemail" here leaves push=false, as the list path
                // gives push=false for ["sendEmail"].
                NotificationAction(isPushNotificationsEnabled = false, isEmailNotificationsEnabled = true, userEmails = listOf(Email.OWNER_EMAIL))
            }
            // A panic action named by string has all flags false, unlike the record mapper, which
            // reads the flags from the panic entry's default list.
            ACTIVATE_PANIC -> {
                ActivatePanicAction(isLightsEnabled = false, isSirensEnabled = false, isProfessionalMonitoringEnabled = false)
            }
            else -> {
                deviceActionTypeMapper.map(action)
            }
        }
    }

    /**
     * The constants are lowercase because mapAction compares lowercased input; the list path
     * compares them with ignoreCase instead.
     */
    companion object {
        private const val ACTIVATE_PANIC = "activatepanic"
        private const val PUSH_NOTIFICATION = "pushnotification"
        private const val EMAIL_NOTIFICATION = "sendemail"
    }
}
