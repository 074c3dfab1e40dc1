/*
 * Saves a motion-triggered audio melody rule. onSave writes the duration (when the action has one)
 * and the volume into the rule, records the duration in SirenDurationStore, and then sends a copy
 * of the rule's JSON to the trigger device's firmware API. The result comes back through an
 * IAsyncResponseProcessor lambda, which hides the progress and then either navigates back on the
 * UI thread or shows the error.
 */
package com.lansalor.app.modes.melody

import com.lansalor.app.settings.stores.SirenDurationStore
import com.lansalor.app.utils.extension.fragment.runOnUiThread
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.modes.BaseRule
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import org.json.JSONException
import org.json.JSONObject

class SettingsMotionAudioMelodyFragment : BaseMelodyFragment() {

    override fun onNext() {
    }

    override fun onSave() {
        // The duration is written only when the action carries one, while the volume below is set
        // on every save.
        if (automationAction.duration != null) {
            rule.setChimePlayTrackDuration(actionDeviceId, duration)
            SirenDurationStore.setSirenDuration(rule.triggerDeviceId, actionDeviceId, duration)
        }

        rule.setChimePlayTrackVolume(actionDeviceId, loudness)

        showProgress()
        saveRule(rule, rule.triggerDevice) { status, _, error ->
            hideProgress()
            if (status) {
                runOnUiThread {
                    onBack()
                }
            } else {
                displayError(error)
            }
        }
    }

    private fun saveRule(originalRule: BaseRule, triggerDevice: ArloSmartDevice, processor: IAsyncResponseProcessor?) {
        // The request is built from a copy, so the JSON sent and the JSON parsed back on success
        // both come from this snapshot.
        val rule = originalRule.createCopy()
        // The cast expects a BaseArloDeviceModule; any other trigger device type throws
        // ClassCastException here.
        val firmwareApi = DeviceFirmwareApiUtils.getFirmwareApi(triggerDevice as BaseArloDeviceModule)
        firmwareApi.setDeviceStates(rule.jsonObject, transactionId, object : DeviceMessageCallback {
            override fun onSuccess(response: JSONObject) {
                // If the response echoes back states, those update the trigger device; otherwise
                // the sent rule JSON is applied to the device as its new state.
                if (response.has("states")) {
                    try {
                        triggerDevice.parseStatesJsonObject(response.getJSONObject("states"))
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                } else {
                    triggerDevice.parseStatesJsonObject(rule.jsonObject)
                }

                processor?.onHttpFinished(true, 0, null)
            }

            override fun onError(error: DeviceMessengerException) {
                processor?.onHttpFinished(false, id, error.message)
            }
        })
    }
}
