/*
 * Declares the contract for a device-info settings screen. The View receives device data through
 * its setters and exposes a Router for navigation. The Presenter, a SettingsPresenter typed to
 * that View, receives user actions through its abstract handlers. RemoveDeviceAvailability tells
 * the view whether device removal is allowed.
 */
package com.lansalor.app.settings.deviceinfo

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.update.UpdateInfo
import com.lansalor.locations.domain.model.UserLocation

interface SettingsSecurityDeviceInfoContract {

    interface View : SettingsView {

        /**
         * Presenter declares no Router of its own, so navigation goes through this property on the
         * view.
         */
        val router: Router

        fun setDeviceName(deviceName: String)
        fun setDeviceId(deviceId: String)
        fun setModelId(modelId: String)
        /**
         * hasAction lets the caller decide, on each call, whether the location entry offers an
         * action.
         */
        fun setLocation(location: UserLocation, hasAction: Boolean)
        fun setHwVersion(hwVersion: String)
        fun setFwVersion(fwVersion: String, hasAction: Boolean)
        fun setProfileType(profileType: SensorModule.ProfileType)
        fun setDeviceRemovable(available: Boolean)
        fun setDeviceRestartable(available: Boolean)
        fun setRemoveDeviceAvailability(availability: RemoveDeviceAvailability)
        fun setUpdateInfo(updateInfo: UpdateInfo)
        fun setKeypadBacklighting(isEnabled: Boolean)
        fun setRegulatoryLabelVisibility(isVisible: Boolean)
    }

    /**
     * Five targets take the device's uniqueId, toRegulatoryPage takes a modelId instead, and
     * toDevices takes nothing.
     */
    interface Router {
        fun toRemovalValidationPage(uniqueId: String)
        fun toDevices()
        fun toRegulatoryPage(modelId: String)
        fun toSensorSetup(uniqueId: String)
        fun toConnectedToLocation(uniqueId: String)
        fun toKeypadBacklighting(uniqueId: String)
        fun toFwUpdatePage(uniqueId: String)
    }

    /**
     * Disabled is sealed, so a when over Disabled can be exhaustive with its two objects. This
     * interface is not sealed, so a when over it needs an else branch.
     */
    interface RemoveDeviceAvailability {

        object Available : RemoveDeviceAvailability

        sealed class Disabled : RemoveDeviceAvailability

        object DisabledVerisurePartner : Disabled()

        object DisabledGeneralPartner : Disabled()
    }

    /**
     * onDeviceNameEdited is the only handler that carries data from the view, the edited name.
     */
    abstract class Presenter : SettingsPresenter<View>() {

        abstract fun onDeviceNameEdited(newName: String)

        abstract fun onLocationAction()

        abstract fun onRemoveDeviceAction()

        abstract fun onRestartDeviceAction()

        abstract fun onSetupAssistantAction()

        abstract fun onRegulatoryAction()

        abstract fun onFwAction()

        abstract fun onKeypadBacklightingAction()
    }
}
