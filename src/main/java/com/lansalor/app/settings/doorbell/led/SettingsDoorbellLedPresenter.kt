/*
 * Shows a doorbell's three LED flags in the view and writes changed flags to the device. Binding
 * registers the presenter as the view's listener and fills the view from the device model. A
 * change fills any unspecified flag from the device, packs the flags into JSON and sends them
 * through the firmware API on the IO dispatcher. The reply's properties update the device model,
 * after which the view is reloaded from it; failures reach the view as an error message.
 */
package com.lansalor.app.settings.doorbell.led

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.doorbell.isCallLedEnabled
import com.lansalor.app.settings.doorbell.isPirLedEnabled
import com.lansalor.app.settings.doorbell.isStreamingLedEnabled
import com.lansalor.app.utils.coroutine.SingleResumeContinuation
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.doorbell.DoorbellModule
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class SettingsDoorbellLedPresenter(private val device: DoorbellModule) :
    SettingsPresenter<SettingsDoorbellLedView>(), DoorbellLedViewEventsListener {

    override fun bind(view: SettingsDoorbellLedView) {
        super.bind(view)
        view.setDoorbellLedViewEventsListener(this)
        // Runs after the listener is set, so the view starts out showing the device's current
        // values.
        refresh()
    }

    private fun refresh() {
        view?.setPirLedEnabled(device.isPirLedEnabled())
        view?.setCallLedEnabled(device.isCallLedEnabled())
        view?.setStreamingLedEnabled(device.isStreamingLedEnabled())
        view?.refresh()
    }

    override fun onLedOptionChanged(
        isPirLedEnabled: Boolean?,
        isCallLedEnabled: Boolean?,
        isStreamingLedEnabled: Boolean?
    ) {

        // A null argument means "unchanged" and falls back to the device value; if that is null
        // too, the key is left out, e.g. (true, null, null) with device call=false and
        // streaming=null sends {"pirLedEnable":true,"callLedEnable":false}.
        val newIsPirLedEnabled = isPirLedEnabled ?: device.isPirLedEnabled()
        val newIsCallLedEnabled = isCallLedEnabled ?: device.isCallLedEnabled()
        val newIsStreamingLedEnabled =
            isStreamingLedEnabled ?: device.isStreamingLedEnabled()

        val properties = JSONObject()

        newIsPirLedEnabled?.let {
            properties.put("pirLedEnable", it)
        }
        newIsCallLedEnabled?.let {
            properties.put("callLedEnable", it)
        }
        newIsStreamingLedEnabled?.let {
            properties.put("streamingLedEnable", it)
        }

        applyChanges(properties)
    }

    private fun applyChanges(properties: JSONObject) {
        presenterScope.launch {
            view?.startLoading()
            try {
                // The callback-based request is awaited off the main dispatcher.
                withContext(Dispatchers.IO) {
                    updateDoorbellLedOptions(properties)
                }
            } catch (exception: Throwable) {
                view?.post {
                    view?.displayError(exception.message)
                }
            }
            // Runs after success and failure alike, so after a failure the view reverts to the
            // unchanged device values.
            view?.stopLoading()
            refresh()
        }
    }

    internal suspend fun updateDoorbellLedOptions(properties: JSONObject) {
        suspendCoroutine<Unit> { continuation ->
            val singleResumeContinuation = SingleResumeContinuation(continuation)
            DeviceFirmwareApiUtils.getFirmwareApi(device)
                .setDoorbell(properties, callback = object : DeviceMessageCallback {
                    override fun onSuccess(response: JSONObject) {
                        // A reply without "properties" still counts as success but leaves the
                        // device model as it was.
                        if (response.has("properties")) {
                            val propertiesResponse = response.getJSONObject("properties")
                            device.parsePropertiesJsonObject(propertiesResponse)
                        }
                        singleResumeContinuation.resume(Unit)
                    }

                    override fun onError(error: DeviceMessengerException) {
                        singleResumeContinuation.resumeWithException(error)
                    }
                })
        }
    }
}
