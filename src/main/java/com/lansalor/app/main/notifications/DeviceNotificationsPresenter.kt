/*
 * Builds and maintains the list of settings notifications shown for one device, and reacts to the
 * view's dismiss and action events. On bind and on refresh it looks the device up by the unique id
 * in the input properties and wraps a typed instance of it in scenario input data. It then asks
 * the scenario interactor for the matching scenarios and has the factory turn them into
 * notifications. The resulting list is shared mutable state that dismissals shrink in place, and
 * the view is finished once the list is empty. Action buttons are forwarded to the action manager,
 * and the view's button listener is set on bind and cleared on unbind.
 */
package com.lansalor.app.main.notifications

import com.lansalor.app.devices.getDeviceByUniqueIdDistinctId
import com.lansalor.app.main.notifications.model.ActionType
import com.lansalor.app.main.notifications.model.DeviceNotification
import com.lansalor.app.main.notifications.model.NotificationInputProperties
import com.lansalor.app.settings.device.devicenotifications.DeviceNotificationScenarioInputData
import com.lansalor.app.settings.device.devicenotifications.NotificationCenterDeviceNotificationScenarioInputData
import com.lansalor.app.settings.device.devicenotifications.interactors.GetListOfScenariosInteractor
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.capabilities.DeviceCapabilities.ResourceType
import com.lansalor.devices.chime.ChimeInfo
import com.lansalor.devices.doorbell.DoorbellInfo
import com.lansalor.devices.security.keypad.KeypadInfo
import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.devices.sensors.SensorInfo

class DeviceNotificationsPresenter constructor(
    private val properties: NotificationInputProperties,
    private val deviceNotificationsFactory: DeviceNotificationsFactory,
    private val dismissDeviceNotificationManager: DismissDeviceNotificationManager,
    private val actionManager: NotificationActionManager,
    private val getListOfScenariosInteractor: GetListOfScenariosInteractor
) : DeviceNotificationsContract.Presenter() {

    /**
     * Each update replaces this list wholesale, and dismissals shrink it; it must be mutable for
     * the remove in the dismiss callback, and because it is lateinit, reading it before the first
     * update throws.
     */
    lateinit var notifications: MutableList<DeviceNotification>

    override fun bind(view: DeviceNotificationsContract.View) {
        super.bind(view)
        view.setActionButtonListener(this)
        // This must run before the next line, since notifications stays uninitialized until the
        // first update assigns it.
        updateDeviceNotifications()
        view.setNotifications(notifications)
    }

    /**
     * Picks one typed device object by testing resource types in a fixed order, so the order
     * settles ties: a device whose capabilities list both Light and Camera is wrapped as a light.
     * A device with no capabilities, or with none of the listed types, is wrapped as the generic
     * device together with the timeline, privacy shutter test and position flags, which the camera
     * branch passes as well.
     */
    private fun getDeviceNotificationScenarioInputData(): DeviceNotificationScenarioInputData {
        // Throws IllegalStateException when no device matches properties.uniqueId; everything
        // below needs a non-null device.
        val device = checkNotNull(
            DeviceUtils.getInstance().getDeviceByUniqueIdDistinctId(
                properties.uniqueId
            )
        )
        val deviceCapabilities = device.getDeviceCapabilities()

        // Resolve the typed device instance for the first matching resource type
        return when {
            deviceCapabilities == null ->
                NotificationCenterDeviceNotificationScenarioInputData(
                    device,
                    properties.isShowTimeline,
                    properties.isPrivacyShutterTestMode,
                    properties.isPositionMode
                )
            deviceCapabilities.resourceTypes?.contains(ResourceType.Light) == true ->
                NotificationCenterDeviceNotificationScenarioInputData(
                    DeviceUtils.getInstance().getLight(device.deviceId)
                )
            deviceCapabilities.resourceTypes?.contains(ResourceType.Chime) == true ->
                NotificationCenterDeviceNotificationScenarioInputData(
                    DeviceUtils.getInstance().getDeviceByUniqueId(
                        device.uniqueId,
                        ChimeInfo::class.java
                    )
                )
            deviceCapabilities.resourceTypes?.contains(ResourceType.Sensor) == true ->
                NotificationCenterDeviceNotificationScenarioInputData(
                    DeviceUtils.getInstance().getDeviceByUniqueId(
                        device.uniqueId,
                        SensorInfo::class.java
                    )
                )
            deviceCapabilities.resourceTypes?.contains(ResourceType.Camera) == true ->
                NotificationCenterDeviceNotificationScenarioInputData(
                    DeviceUtils.getInstance().getCamera(device.deviceId),
                    properties.isShowTimeline,
                    properties.isPrivacyShutterTestMode,
                    properties.isPositionMode
                )
            deviceCapabilities.resourceTypes?.contains(ResourceType.AudioDoorbell) == true ->
                NotificationCenterDeviceNotificationScenarioInputData(
                    DeviceUtils.getInstance().getDeviceByUniqueId(
                        device.uniqueId,
                        DoorbellInfo::class.java
                    )
                )
            deviceCapabilities.resourceTypes?.contains(ResourceType.Gateway) == true ->
                NotificationCenterDeviceNotificationScenarioInputData(
                    DeviceUtils.getInstance().getGatewayArloSmartDeviceByUniqueId(device.uniqueId)
                )
            deviceCapabilities.resourceTypes?.contains(ResourceType.Keypad) == true ->
                NotificationCenterDeviceNotificationScenarioInputData(
                    DeviceUtils.getInstance().getDeviceByUniqueId(
                        device.uniqueId,
                        KeypadInfo::class.java
                    )
                )
            deviceCapabilities.resourceTypes?.contains(ResourceType.Siren) == true ->
                NotificationCenterDeviceNotificationScenarioInputData(
                    DeviceUtils.getInstance().getDeviceByUniqueId(
                        device.uniqueId,
                        SecuritySirenInfo::class.java
                    )
                )
            else ->
                NotificationCenterDeviceNotificationScenarioInputData(
                    device,
                    properties.isShowTimeline,
                    properties.isPrivacyShutterTestMode,
                    properties.isPositionMode
                )
        }
    }

    private fun updateDeviceNotifications() {
        val deviceNotificationScenarioInputData = getDeviceNotificationScenarioInputData()
        val listOfScenarios =
            getListOfScenariosInteractor.invoke(deviceNotificationScenarioInputData)

        // Builds a new list each time, so a refresh discards earlier in-place removals and shows
        // whatever the scenarios now yield.
        notifications = buildList {
            addAll(deviceNotificationsFactory.createSettingsMessages(listOfScenarios))
        }.toMutableList()
    }

    override fun unbind() {
        super.unbind()
        // The safe call skips this when no view is attached.
        view?.setActionButtonListener(null)
    }

    override fun refresh() {
        updateDeviceNotifications()
        view?.setNotifications(notifications)
    }

    override fun onDismissNotification(notification: DeviceNotification) {
        val dismissAction = notification.dismissAction
        // Notifications without a dismiss action are ignored, and the list is changed only inside
        // the callback handed to the manager.
        if (dismissAction != null) {
            dismissDeviceNotificationManager.dismissNotification(dismissAction) {
                notifications.remove(notification)
                // Removing the last notification closes the view instead of showing an empty list.
                if (notifications.isEmpty()) {
                    view?.finish()
                } else {
                    view?.setNotifications(notifications)
                }
            }
        }
    }

    override fun action(actionType: ActionType) {
        actionManager.onAction(actionType)
    }
}
