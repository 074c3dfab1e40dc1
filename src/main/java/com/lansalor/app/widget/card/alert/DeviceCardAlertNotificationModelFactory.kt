/*
 * Builds the alert model for a device card from the scenario it was given, resolving strings from
 * the context each time create is called. Each supported scenario picks a title. The two setup
 * scenarios also get a body and a continue/later button pair, whose actions report a matching
 * DeviceCardNotificationAction to the callback. Any other scenario type throws, so create suits
 * only the three handled types.
 */
package com.lansalor.app.widget.card.alert

import android.content.Context

import com.lansalor.app.widget.card.notification.DeviceCardNotificationAction
import com.lansalor.app.widget.card.notification.DeviceCardNotificationActionCallback
import com.lansalor.app.widget.card.notification.DeviceCardNotificationScenario
import com.lansalor.app.widget.card.notification.scenario.DeviceOfflineScenario
import com.lansalor.app.widget.card.notification.scenario.DeviceOnboardingIncompleteScenario
import com.lansalor.app.widget.card.notification.scenario.SensorProfileIncompleteScenario
import com.lansalor.app.widget.player.modalnotification.ModalNotificationButtonModel
import com.lansalor.base.creation.Factory

class DeviceCardAlertNotificationModelFactory(
    private val scenario: DeviceCardNotificationScenario,
    private val actionCallback: DeviceCardNotificationActionCallback,
    private val context: Context
) : Factory<DeviceCardAlertNotificationModel> {
    override fun create(): DeviceCardAlertNotificationModel {
        // Branches test the runtime type in order, and the first branch whose type matches wins.
        return when (scenario) {
            is DeviceOfflineScenario -> {
                val title = context.getString(com.lansalor.commonresources.R.string.camera_state_device_offline_no_internet_header)
                DeviceCardAlertNotificationModel(
                    title = title
                )
            }
            is DeviceOnboardingIncompleteScenario -> {
                val title = context.getString(com.lansalor.commonresources.R.string.maple_hub_device_card_setup_active_alert_title)
                val body = context.getString(com.lansalor.commonresources.R.string.a6d97cbc7e92296a24f073198b8bcdd48)

                val primaryButtonText = context.getString(com.lansalor.commonresources.R.string.ab068e712659a0fc89c03352d0d439794)
                // The lambda is stored, not run here. The callback fires only when the button's
                // action is later invoked, for example through the adapter's positive button.
                val primaryButton = ModalNotificationButtonModel(primaryButtonText) {
                    actionCallback.onAction(DeviceCardNotificationAction.FINISH_ONBOARDING_CONTINUE)
                }

                // Both setup scenarios share this later label but send different actions, so the
                // callback tells onboarding apart from profile setup by the action value.
                val secondaryButtonText = context.getString(com.lansalor.commonresources.R.string.bs_fw_update_footer_activity_maybe_later)
                val secondaryButton = ModalNotificationButtonModel(secondaryButtonText) {
                    actionCallback.onAction(DeviceCardNotificationAction.FINISH_ONBOARDING_LATER)
                }

                // containerBackgroundId keeps its default of -1 in every branch.
                DeviceCardAlertNotificationModel(
                    title = title,
                    body = body,
                    primaryButton = primaryButton,
                    secondaryButton = secondaryButton
                )
            }
            is SensorProfileIncompleteScenario -> {
                val title = context.getString(com.lansalor.commonresources.R.string.maple_hub_device_card_profile_setup_active_alert_title)
                val body = context.getString(com.lansalor.commonresources.R.string.maple_hub_device_card_profile_setup_active_alert_desc)

                val primaryButtonText = context.getString(com.lansalor.commonresources.R.string.maple_hub_device_card_profile_setup_active_alert_pos_btn)
                val primaryButton = ModalNotificationButtonModel(primaryButtonText) {
                    actionCallback.onAction(DeviceCardNotificationAction.FINISH_PROFILE_CONTINUE)
                }

                val secondaryButtonText = context.getString(com.lansalor.commonresources.R.string.bs_fw_update_footer_activity_maybe_later)
                val secondaryButton = ModalNotificationButtonModel(secondaryButtonText) {
                    actionCallback.onAction(DeviceCardNotificationAction.FINISH_PROFILE_LATER)
                }

                DeviceCardAlertNotificationModel(
                    title = title,
                    body = body,
                    primaryButton = primaryButton,
                    secondaryButton = secondaryButton
                )
            }
            else -> throw NotImplementedError("DeviceCardAlertNotificationModel not implemented for $scenario")
        }
    }
}
