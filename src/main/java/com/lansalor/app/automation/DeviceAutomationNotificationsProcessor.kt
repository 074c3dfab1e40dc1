/*
 * Turns an incoming device notification about automation into either a full reload of the
 * automation configuration or an incremental update. The first sub-object of the notification's
 * composed resource names the automation resource. "active" asks the automation config to fetch
 * everything again. The listed resource kinds are passed, with the location, properties and full
 * sub-object path, to the automation messages processor.
 */
package com.lansalor.app.automation

import com.lansalor.app.automation.config.ArloAutomationConfig
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.communication.device.api.DeviceResource
import com.lansalor.routines.data.common.updates.AutomationMessagesProcessor
import com.lansalor.routines.data.common.updates.AutomationResource

class DeviceAutomationNotificationsProcessor(
    private val arloAutomationConfig: ArloAutomationConfig,
    private val automationMessagesProcessor: AutomationMessagesProcessor
) {
    fun process(notification: DeviceNotification) {
        // The resource must be a Composed one; any other resource type makes this cast throw.
        val composedResource = notification.resource as DeviceResource.Composed
        val subObjects: Array<out String> = composedResource.subObjects

        // subObjects must hold at least one element, and its first element must match an
        // AutomationResource constant exactly, or valueOf throws.
        val resource = AutomationResource.valueOf(subObjects[0])
        when (resource) {
            AutomationResource.active -> arloAutomationConfig.fetchAutomationConfiguration(null)

            AutomationResource.modes, AutomationResource.rules, AutomationResource.info, AutomationResource.schedules, AutomationResource.activeMode, AutomationResource.automations, AutomationResource.geofences, AutomationResource.shortcuts, AutomationResource.settings, AutomationResource.panic, AutomationResource.entryExitDelay, AutomationResource.exceptionSensors, AutomationResource.panicState, AutomationResource.panicSettings -> {
                // The update is forwarded only when both locationId and objectProperties are
                // non-null; otherwise it is dropped without logging.
                notification.locationId?.takeIf { notification.objectProperties != null }?.let {
                    // The whole sub-object array is spread, so the resource name at index 0 is
                    // passed along with the deeper path elements.
                    automationMessagesProcessor.process(it, notification.objectProperties, *subObjects)
                }
            }

            else -> {}
        }
    }
}
