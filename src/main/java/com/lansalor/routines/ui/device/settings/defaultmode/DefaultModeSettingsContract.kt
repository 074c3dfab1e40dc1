/*
 * Defines how the default-mode settings screen and its presenter talk to each other. The presenter
 * pushes the device's supported sensor settings, action settings, tests and triggers to the View
 * in one `setDeviceSettings` call. The View reports user edits and button presses back through
 * `ActionListener`. Navigation to other screens is requested through the View's `Router`. Because
 * `Presenter` is itself an `ActionListener`, the presenter can register itself as the View's
 * listener.
 */
package com.lansalor.routines.ui.device.settings.defaultmode

import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.common.triggers.TriggerType
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.capabilities.settings.DeviceActionAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.DeviceSensorAutomationSettings
import com.lansalor.routines.domain.device.settings.AutomationSettings
import com.lansalor.routines.domain.device.settings.SettingsConfigurable
import com.lansalor.routines.domain.device.settings.actions.ActionSetting
import com.lansalor.routines.domain.device.settings.sensors.SensorSetting
import com.lansalor.routines.domain.device.settings.sensors.SensorType
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface DefaultModeSettingsContract {

    interface Router {
        fun toMotionDetectionTest(deviceUniqueId: String)

        fun toLightColorSettings(deviceId: DeviceId)
    }

    /**
     * Extends `ActionListener` so the same presenter object can be passed to
     * `View.setActionListener` and receive every user event the view forwards.
     */
    abstract class Presenter : BasePresenter<View>(), ActionListener

    interface View : BaseView {

        val router: Router

        /**
         * The parameter is nullable so a caller can detach the listener; after that, events raised
         * by the view have no receiver.
         */
        fun setActionListener(actionListener: ActionListener?)

        /**
         * The map values may be null; the fragment implementation drops those entries before
         * building rows, so a type whose settings value is null gets no row.
         */
        fun setDeviceSettings(
            supportedAutomationSensorSettings: Map<SensorType, DeviceSensorAutomationSettings?>,
            supportedAutomationActionSettings: Map<DeviceActionType, DeviceActionAutomationSettings?>,
            deviceSettings: AutomationSettings,
            supportedAutomationTests: Set<SensorType>,
            supportedDeviceTriggers: List<TriggerType>
        )
    }

    interface ActionListener {

        fun onActionSettingChanged(
            configurationKey: SettingsConfigurable,
            actionSetting: ActionSetting<*>
        )

        fun onSensorSettingChanged(
            configurationKey: SettingsConfigurable,
            sensorSetting: SensorSetting<*>
        )

        fun onMotionDetectionTest()
        fun onEditColorMode()
    }
}
