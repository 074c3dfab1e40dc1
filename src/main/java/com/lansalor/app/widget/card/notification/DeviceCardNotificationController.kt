/*
 * Decides whether a device card shows its notification icon and what tapping it does.
 * refreshNotifications asks the scenarios interactor for ranked scenarios using the stored input
 * data. It hides the view when the interactor returns null and otherwise passes the list to the
 * model factory. A non-null model is handed to the view, whose clicks flow back through a wrapping
 * callback to the caller's actionCallback.
 */
package com.lansalor.app.widget.card.notification

import android.view.View
import com.lansalor.app.settings.device.devicenotifications.NotificationCenterDeviceNotificationScenarioInputData
import com.lansalor.app.settings.device.devicenotifications.RankedResultNotificationScenarios
import com.lansalor.app.settings.device.devicenotifications.interactors.GetListOfScenariosInteractor
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.widget.BaseDeviceWidget
import com.lansalor.devices.widget.card.notification.DeviceCardNotificationAction
import kotlin.NotImplementedError

class DeviceCardNotificationController(
    private val widget: BaseDeviceWidget,
    private val notificationView: DeviceCardNotificationView,
    private val device: ArloSmartDevice,
    private val actionCallback: DeviceCardNotificationActionCallback,

    private val getListOfScenariosInteractor: GetListOfScenariosInteractor,
    private val notificationCenterDeviceNotificationScenarioInputData: NotificationCenterDeviceNotificationScenarioInputData
) {

    fun refreshNotifications() {
        val scenarios = getSuitableDeviceCardNotificationScenarios()
        if (scenarios != null) {
            setDeviceCardNotificationScenarios(scenarios)
        } else {
            // Only a null result hides the icon here; an empty list makes the factory return null,
            // so the view keeps whatever icon, listener and visibility it already had.
            notificationView.visibility = View.GONE
        }
    }

    private fun setDeviceCardNotificationScenarios(scenarios: List<RankedResultNotificationScenarios>) {
        // Forwards only TO_NOTIFICATION_CENTER to actionCallback.
        val action = object : DeviceCardNotificationActionCallback {
            override fun onAction(type: DeviceCardNotificationAction) {
                when (type) {
                    DeviceCardNotificationAction.TO_NOTIFICATION_CENTER -> {
                        actionCallback.onAction(DeviceCardNotificationAction.TO_NOTIFICATION_CENTER)
                    }
                    else -> throw NotImplementedError("Action type $type is not supported")
                }
            }
        }
        DeviceCardNotificationModelFactory(scenarios = scenarios, actionCallback = action).create()
            ?.run { notificationView.setNotificationModel(this) }
    }

    private fun getSuitableDeviceCardNotificationScenarios(): List<RankedResultNotificationScenarios>? {
        return getListOfScenariosInteractor.invoke(notificationCenterDeviceNotificationScenarioInputData)
    }
}
