/*
 * Runs the camera video power settings screen, connecting the view's actions to interactors that
 * change the device. After bind registers itself as listener and shows the camera, battery-level
 * notifications for this camera make the view redraw. Battery mode changes check that the response
 * belongs to this camera and merge its properties into the camera. Auto low-power changes send an
 * enabled flag and a threshold; on success they write those values into the camera's properties,
 * and on failure they put the view's toggle back. The last accepted threshold is kept in a field
 * shared by both auto low-power actions.
 */
package com.lansalor.app.settings.power

import com.lansalor.app.settings.power.interactor.SettingCameraVideoPowerEntity
import com.lansalor.app.settings.power.interactor.SettingsCameraAutoLowPowerModeInteractor
import com.lansalor.app.settings.power.interactor.SettingsCameraVideoPowerInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.communication.device.getDeviceNotifications
import com.lansalor.devices.communication.device.api.DeviceAction
import com.lansalor.devices.communication.device.api.adapter.DeviceActionAdapter
import com.lansalor.devices.settings.power.DisabledLowPowerModeState
import com.lansalor.devices.settings.power.EnabledLowPowerModeState
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import org.json.JSONObject

class SettingsCameraVideoPowerPresenter(
    private val camera: CameraInfo,
    private val deviceNotificationManager: DeviceNotificationManager,
) :
    SettingCameraVideoPowerContract.Presenter(), SettingCameraVideoPowerContract.ActionListener {

    /**
     * Starts at the capability default, which may be null, and changes only after a threshold
     * update succeeds; the failure paths use it to restore the view.
     */
    private var currentAutoLowPowerModeThreshold: Int? =
        camera.getDeviceCapabilities()?.powerManagement?.rangeHolder?.default

    override fun bind(view: SettingCameraVideoPowerContract.View) {
        super.bind(view)
        view.setActionListener(this)
        view.setCamera(camera)

        // requireNotNull throws inside the launched coroutine if the camera has no deviceId, so no
        // notifications are collected.
        subscribeToDeviceNotification()
    }

    private fun subscribeToDeviceNotification() {
        presenterScope.launch {
            deviceNotificationManager
                .getDeviceNotifications(deviceId = requireNotNull(camera.deviceId))
                .filter { notification ->
                    notification.type == IBSNotification.NotificationType.batteryLevel
                }
                .collect {
                    // The notification's content is not read; the view redraws from the camera
                    // object.
                    view?.setCamera(camera)
                }
        }
    }

    override fun batteryModeUpdated(batteryMode: BatteryMode) {
        view?.setLoading(true)

        presenterScope.launch {
            runCatching {
                // The cast throws if the camera is not an ArloSmartDevice; runCatching sends that
                // to the failure handler like any other error.
                SettingsCameraVideoPowerInteractor(camera as ArloSmartDevice, batteryMode).invoke()
            }.onSuccess {
                onUpdateCameraSettingSuccessful(it)
            }.onFailure {
                onUpdateCameraSettingFailure(it)
            }
        }
    }

    override fun lowPowerModeThresholdUpdated(threshold: Int) {
        view?.setLoading(true)

        presenterScope.launch {
            runCatching {
                // The enabled flag is always true here, so picking a threshold also switches the
                // mode on.
                SettingsCameraAutoLowPowerModeInteractor(
                    camera as ArloSmartDevice,
                    true,
                    threshold,
                ).invoke()
            }.onSuccess {
                view?.setLoading(false)
                currentAutoLowPowerModeThreshold = threshold
                updateAutoLowPowerModeState(true, threshold)
            }.onFailure {
                view?.setLoading(false)
                // If no threshold has been accepted yet, the view's state is left unchanged and
                // only the error is shown.
                currentAutoLowPowerModeThreshold?.let {
                    view?.setAutoLowPowerModeState(EnabledLowPowerModeState(it))
                }
                view?.setError(null)

            }
        }
    }

    override fun setAutoLowPowerModeState(isEnable: Boolean) {
        view?.setLoading(true)
        presenterScope.launch {
            // Fallback order: stored threshold, then the capability default, then 20; if both are
            // null, 20 is sent.
            val threshold = currentAutoLowPowerModeThreshold
                ?: camera.getDeviceCapabilities()?.powerManagement?.rangeHolder?.default
                ?: 20
            runCatching {
                SettingsCameraAutoLowPowerModeInteractor(
                    camera as ArloSmartDevice, isEnable,
                    threshold
                ).invoke()
            }.onSuccess {
                // The view takes the threshold that was sent, so the stored properties match
                // what the device accepted.
                updateAutoLowPowerModeState(isEnable, threshold)
                view?.setLoading(false)
            }.onFailure {
                view?.setLoading(false)
                // The view is reverted to the opposite of the requested state: a failed enable
                // shows disabled, and a failed disable shows enabled with the stored threshold.
                if (isEnable) {
                    view?.setAutoLowPowerModeState(DisabledLowPowerModeState)
                } else {
                    currentAutoLowPowerModeThreshold?.let {
                        view?.setAutoLowPowerModeState(EnabledLowPowerModeState(it))
                    }
                }
                view?.setError(null)
            }
        }
    }

    private fun updateAutoLowPowerModeState(
        isEnable: Boolean,
        threshold: Int,
    ) {
        // Builds {"autoLowPowerMode":{"enabled":…,"threshold":…}} and parses it like device
        // properties; the inner object can be filled after it is attached because JSONObject holds
        // the reference.
        val json = JSONObject()
        val autoLowPowerModeJson = JSONObject()
        json.put("autoLowPowerMode", autoLowPowerModeJson)
        autoLowPowerModeJson.put("enabled", isEnable)
        autoLowPowerModeJson.put("threshold", threshold)
        camera.parsePropertiesJsonObject(json)
    }

    private fun onUpdateCameraSettingSuccessful(settingCameraVideoPowerEntity: SettingCameraVideoPowerEntity) {
        runCatching {
            val deviceAction = DeviceActionAdapter().convert(settingCameraVideoPowerEntity.action?: "")
            if (deviceAction == DeviceAction.Is) {
                // The device id follows the first "/" in the resource
                val slashPos = settingCameraVideoPowerEntity.resource?.indexOf("/")?:-1
                if (slashPos != -1) {
                    // For a resource such as "x/ABC" this gives "ABC"; a null resource or one
                    // without a slash skips all updates and shows no error.
                    val deviceId = settingCameraVideoPowerEntity.resource?.substring(slashPos+1)
                    if (deviceId == camera.deviceId) {
                        if (settingCameraVideoPowerEntity.json.has("properties")) {
                            camera.parsePropertiesJsonObject(settingCameraVideoPowerEntity.json.getJSONObject("properties"))
                        }
                    } else {
                        // A response for another device is shown as JSON indented by 2 spaces.
                        view?.setError(settingCameraVideoPowerEntity.json.toString(2))
                    }
                }
            } else {
                view?.setError(settingCameraVideoPowerEntity.toString())
            }
        }.onFailure {
            // Catches errors from action conversion and property parsing.
            ArloLog.e(TAG, "Mode parsing failed", it)
            view?.setError(settingCameraVideoPowerEntity.json.toString(2))
        }
        // Runs after every branch, so the view always redraws and loading is cleared.
        view?.setCamera(camera)
        view?.setLoading(false)
    }

    private fun onUpdateCameraSettingFailure(error: Throwable) {
        ArloLog.e(TAG, "Set Video Power Save Mode failed", error)
        view?.setCamera(camera)
        view?.setLoading(false)
        view?.setError(error.toString())
    }
}
