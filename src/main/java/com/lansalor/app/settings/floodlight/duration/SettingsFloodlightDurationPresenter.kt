/*
 * Shows and changes one camera's floodlight duration setting. bind registers this presenter as the
 * view's duration listener and builds a binder that reads the duration from the camera's reported
 * floodlight state, or else from its capability default. A slider change and a reset to default
 * both go through updateDuration. updateDuration sends a floodlight properties message to the
 * firmware API, shows a loading state while it waits and refreshes the binder once the reply has
 * been parsed. Device notifications for this same camera also refresh the binder.
 */
package com.lansalor.app.settings.floodlight.duration

import com.lansalor.app.settings.base.presenter.SettingsDevicePresenter
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.logger.ArloLog
import com.lansalor.app.logger.common.ArloContext

import org.json.JSONException
import org.json.JSONObject

class SettingsFloodlightDurationPresenter(device: CameraInfo) :
    SettingsDevicePresenter<CameraInfo, SettingsFloodlightDurationView>(
        device
    ),
    SettingsFloodlightDurationChangeListener {

    /**
     * Created in bind and used by the send callbacks and by onNotification, so bind must run
     * before either of them reaches it.
     */
    lateinit var binder: SettingsFloodlightDurationBinder
    private val floodlightPropertyName = "floodlight"
    private val floodlightPropertyDuration = "duration"

    override fun bind(view: SettingsFloodlightDurationView) {
        super.bind(view)
        view.setOnDurationChangeListener(this)
        binder = object : SettingsFloodlightDurationBinder() {
            // Falls back to the capability default while the device reports no floodlight state
            override val duration: Int?
                get() = device.floodlight?.duration ?: device.getDeviceCapabilities()?.floodlight?.duration?.let {
                    // When the units are "m" the capability default is multiplied by 60, so a
                    // default of 2 reads as 120; other units pass through unchanged, and a null
                    // default gives null.
                    if (it.units == "m") it.default?.times(60) else it.default
                }
        }
        binder.bind(view)
    }

    override fun onDurationChanged(value: Int) {
        updateDuration(value)
    }

    override fun onDurationDefault() {
        // With no capability default there is nothing to reset to, so the method returns without
        // sending anything.
        val default = device.getDeviceCapabilities()?.floodlight?.duration?.default ?: return
        // A default given in minutes is converted before sending
        val settingsValue = when (device.getDeviceCapabilities()?.floodlight?.duration?.units) {
            "m" -> default * 60
            else -> default
        }

        updateDuration(settingsValue)
    }

    private fun updateDuration(value: Int) {
        // One new transaction id per request tags both the firmware call and any error logged for
        // it.
        val context = ArloContext.withNewTransId()
        try {
            // The message nests only the duration value under the floodlight key, so no other
            // floodlight property is sent.
            val duration = JSONObject().apply { put(floodlightPropertyDuration, value) }
            val properties = JSONObject().apply {
                put(floodlightPropertyName, duration)
            }
            // Loading starts only after the message is built, so a JSONException skips both the
            // request and the loading state.
            view?.startLoading()
            DeviceFirmwareApiUtils.getFirmwareApi(device).setCameraProperties(properties, requireNotNull(context.transactionId), object : DeviceMessageCallback {
                override fun onSuccess(response: JSONObject) {
                    try {
                        // A reply without properties leaves the camera model unchanged, and the
                        // view is still refreshed with the existing value.
                        if (response.has("properties")) {
                            device.parsePropertiesJsonObject(response.getJSONObject("properties"))
                        }
                    } catch (e1: JSONException) {
                        ArloLog.e(TAG, e1.localizedMessage, e1, false, context)
                    }
                    // View work is posted to the view instead of being done directly inside the
                    // callback.
                    view?.post {
                        view?.stopLoading()
                        binder.refresh()
                    }
                }

                override fun onError(error: DeviceMessengerException) {
                    view?.post {
                        view?.stopLoading()
                    }
                    // Uses a generic setup error string when the exception carries no message.
                    VuezoneModel.reportUIError(
                        null,
                        error.message
                            ?: CommonFlowBaseFragment.getResourceString(com.lansalor.commonresources.R.string.unable_setup_device_problem)
                    )
                }
            })
        } catch (e: JSONException) {
            ArloLog.e(TAG, "Failed to build message. ${e.message}", e, false, context)
        }
    }

    override fun onNotification(notification: DeviceNotification) {
        // Notifications for other devices are ignored.
        if (notification.smartDevice == device) {
            view?.post {
                binder.refresh()
            }
        }
    }
}
