/*
 * Shows a doorbell's two LED options as switches and saves them to the device. onCreateView finds
 * the doorbell by the unique id in the arguments, sets each switch from the module's stored flags,
 * and lists them through an EntryAdapter that reports toggles back here. Any toggle sends both
 * switch states in one request. A returned properties object is parsed into the module, and on
 * failure the switches are reset from the module so the screen matches the device again.
 */
package com.lansalor.app.settings.doorbell

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView

import com.lansalor.app.R
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.communication.IAsyncSSEResponseProcessor
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.doorbell.DoorbellModule
import com.lansalor.app.logger.ArloLog
import com.lansalor.app.settings.EntryAdapter
import com.lansalor.app.settings.EntryItemSwitch
import com.lansalor.app.settings.ISwitchClicked
import com.lansalor.app.settings.Item
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment
import com.lansalor.app.settings.fragments.SettingsBaseFragment
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.utils.extension.any.TAG

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * LED State Fragment
 */
class SettingsDoorbellLEDFragment : SettingsBaseFragment(R.layout.settings_doorbell_led_settings),
    ISwitchClicked {

    /**
     * Set in onCreateView only when the device is found; the two switches below are built right
     * after it.
     */
    private lateinit var doorbellModule: DoorbellModule

    private lateinit var breatheSwitch: EntryItemSwitch

    private lateinit var onCallAcceptedSwitch: EntryItemSwitch

    override fun setupHeader(v: View) {
        bar.setup(
            v.findViewById(R.id.settings_bar_doorbell),
            arrayOf(backString, getString(R.string.a1d275592925cf03545fd25460cadefbd), null),
            null,
            this
        )
    }

    override fun onTextCmdClick(text: String) {
        if (text == backString) {
            onBack()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base fragment inflates the content layout; it is assumed non-null here, so a null
        // view throws.
        val rootView = super.onCreateView(inflater, container, savedInstanceState)!!

        // getDeviceByUniqueId receives the id from the arguments and the DoorbellModule class; a
        // null result closes the screen below.
        val smartDevice = DeviceUtils.getInstance().getDeviceByUniqueId(
            arguments?.getString("com.lansalor.app.UNIQUE_ID"),
            *arrayOf(DoorbellModule::class.java)
        )
        // Without a device the screen closes and the lateinit fields stay unset, so no switches
        // are listed.
        if (smartDevice == null) {
            delayedFinish()
            return rootView
        }

        doorbellModule = smartDevice.doorbellModule

        val ledSettingsList = rootView.findViewById<View>(R.id.doorbell_led_settings_list) as ListView
        ledSettingsList.dividerHeight = 0
        val ledSettingsEntries = ArrayList<Item>()
        val ledSettingsAdapter = EntryAdapter(
            activity, ledSettingsEntries
        )
        // Routes every switch toggle in the list to onSwitchClick below.
        ledSettingsAdapter.setOnSwitchClickedListener(this)
        ledSettingsList.adapter = ledSettingsAdapter

        // breathe function
        breatheSwitch = EntryItemSwitch(
            getString(R.string.a6082fb42e5a7868f8fc4b01571f5e831), null
        )
        breatheSwitch.setEnabled(true)
        // Each switch starts from the module's stored value, which is the same value it falls back
        // to after a failed save.
        breatheSwitch.setSwitchOn(doorbellModule.pirLedEnable)
        ledSettingsEntries.add(breatheSwitch)

        // on call accepted function
        onCallAcceptedSwitch = EntryItemSwitch(
            getString(R.string.ae7bfba5c82348ae737673f4d49516d40), null
        )
        onCallAcceptedSwitch.setEnabled(true)
        onCallAcceptedSwitch.setSwitchOn(doorbellModule.callLedEnable)
        ledSettingsEntries.add(onCallAcceptedSwitch)

        ledSettingsAdapter.notifyDataSetChanged()

        return rootView
    }

    /**
     * Either switch leads to the same call, because the request always carries both states.
     */
    override fun onSwitchClick(mySwitch: EntryItemSwitch) {
        setLEDSettings()
    }

    /**
     * Method to set LED settings.
     */
    private fun setLEDSettings() {
        try {
            // Both flags are sent, not only the toggled one. For example, turning breathe off
            // while call stays on sends pirLedEnable false and callLedEnable true.
            val request = JSONObject().apply {
                put("pirLedEnable", breatheSwitch.isSwitchOn)
                put("callLedEnable", onCallAcceptedSwitch.isSwitchOn)
            }

            // send http request to update the LED settings.
            progressDialogManager.showProgress()
            HttpApi.getInstance()
                .setDoorbell(request, doorbellModule, object : IAsyncSSEResponseProcessor {

                    override fun parseJsonResponseObject(responseObj: JSONObject) {
                        try {
                            // Only a response with a properties object updates the module. A JSON
                            // error here is printed, and the progress is still hidden.
                            if (responseObj.has("properties")) {
                                doorbellModule.parsePropertiesJsonObject(
                                    responseObj.getJSONObject(
                                        "properties"
                                    )
                                )
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        progressDialogManager.hideProgress()
                    }

                    // Array responses and SSE failures are ignored here; failures are handled in
                    // onHttpFinished.
                    override fun parseJsonResponseArray(array: JSONArray) {
                    }

                    override fun onHttpSSEFailed(
                        isALXTimeout: Boolean,
                        httpStatusCode: Int,
                        httpErrorMessage: String?,
                        sseEventErrorID: String?
                    ) {
                    }

                    override fun onHttpFinished(
                        success: Boolean, httpStatusCode: Int, httpErrorMessage: String?
                    ) {
                        // On failure the switches go back to the module's stored values, since the
                        // module was not updated. The server message is shown if there is one,
                        // otherwise a generic error.
                        if (success.not()) {
                            breatheSwitch.setSwitchOn(doorbellModule.pirLedEnable)
                            onCallAcceptedSwitch.setSwitchOn(doorbellModule.callLedEnable)
                            // The adapter isn't notified, so the visible rows are redrawn to show
                            // the reset switch states.
                            this@SettingsDoorbellLEDFragment.view
                                ?.findViewById<ListView>(R.id.doorbell_led_settings_list)
                                ?.invalidateViews()
                            progressDialogManager.hideProgress()
                            VuezoneModel.reportUIError(
                                null, httpErrorMessage ?: CommonFlowBaseFragment.getResourceString(
                                    R.string.error_operation_failed
                                )
                            )
                        }
                    }
                })
        } catch (e: JSONException) {
            // A JSON error while building the request is only logged: no request is sent and the
            // progress is never shown.
            ArloLog.e(TAG, "Failed to build message. ${e.message}")
        }
    }
}
