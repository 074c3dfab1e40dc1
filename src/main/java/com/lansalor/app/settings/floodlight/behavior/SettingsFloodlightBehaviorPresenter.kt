/*
 * Applies the user's floodlight behavior choice to the camera and keeps the view in step with the
 * device. On bind, the presenter registers itself as the view's change listener and creates a
 * binder that reads the behavior from the device, falling back to the capability default. Every
 * change, including restoring the default, goes through updateBehavior, which sends a properties
 * message and shows loading until the reply arrives. Success parses the returned properties into
 * the device and refreshes the view, and notifications for the same camera also trigger a refresh.
 */
package com.lansalor.app.settings.floodlight.behavior

import com.lansalor.app.R
import com.lansalor.app.settings.base.presenter.SettingsDevicePresenter
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.logger.ArloLog
import com.lansalor.app.logger.common.ArloContext
import org.json.JSONException
import org.json.JSONObject

class SettingsFloodlightBehaviorPresenter(device : CameraInfo) :
        SettingsDevicePresenter<CameraInfo, SettingsFloodlightBehaviorView>(device),
        SettingsFloodlightBehaviorChangeListener {

    /**
     * Set only in bind, so any refresh must come after bind.
     */
    internal lateinit var binder: SettingsFloodlightBehaviorBinder

    private val floodlightPropertyName = "floodlight"

    private val floodlightPropertyBehavior = "behavior"


    override fun bind(view: SettingsFloodlightBehaviorView) {
        super.bind(view)

        view.setOnBehaviorChangeListener(this)

        binder = object : SettingsFloodlightBehaviorBinder() {

            override val behavior: String
                get() = device.floodlight?.behavior ?: device.getDeviceCapabilities()?.floodlight!!.behavior.default as String
        }

        binder.bind(view)
    }

    override fun onBehaviorChanged(behavior: String) {
        updateBehavior(behavior)
    }

    override fun onBehaviorDefault() {
        // If the capabilities have no default, nothing is sent.
        val defaultBehavior = (device.getDeviceCapabilities()?.floodlight?.behavior?.default ?: return).toString()
        updateBehavior(defaultBehavior)
    }

    private fun updateBehavior(value: String) {

        // Each update gets a new transaction id, which is also passed to the warning log if
        // parsing fails.
        val ctx = ArloContext.withNewTransId()

        try {

            val jsonFloodlight = JSONObject()
            // Together with the next step, this builds {"floodlight":{"behavior":value}} as the
            // properties payload.
            jsonFloodlight.put(floodlightPropertyBehavior, value)

            val jsonProperties = JSONObject()
            jsonProperties.put(floodlightPropertyName, jsonFloodlight)

            view?.startLoading()

            DeviceFirmwareApiUtils.getFirmwareApi(device as BaseArloDeviceModule).setCameraProperties(jsonProperties, requireNotNull(ctx.transactionId), object : DeviceMessageCallback {
                override fun onSuccess(json: JSONObject) {

                    try {
                        // A reply without properties leaves the device model untouched, but the
                        // view is still refreshed.
                        if (json.has("properties"))
                            device.parsePropertiesJsonObject(json.getJSONObject("properties"))
                    } catch (e1: JSONException) {
                        ArloLog.w(TAG, e1.localizedMessage, e1, false, ctx)
                    }

                    // Stopping the loader and refreshing are posted to the view, and the refresh
                    // reads the device behavior that was just parsed.
                    view?.post {
                        view?.stopLoading()
                        binder.refresh()
                    }
                }

                override fun onError(deviceMessengerException: DeviceMessengerException) {

                    // No refresh runs on error, so the old tick stays; the device's message is
                    // reported, or the retry text if the message is null.
                    view?.post { view?.stopLoading() }

                    // Fallback text is a string resource id
                    VuezoneModel.reportUIError(null, deviceMessengerException.message
                            ?: CommonFlowBaseFragment.getResourceString(R.string.error_try_again))
                }
            })

        } catch (e: JSONException) {
            // Any JSON failure here happens before startLoading, so no loading state is left
            // showing.
            ArloLog.e(TAG, "Failed to build message. " + e.message, e)
        }

    }

    override fun onNotification(notification: DeviceNotification) {

        // Notifications for other devices are ignored.
        if (notification.smartDevice == device) {
            view?.post { binder.refresh() }
        }

    }


}
