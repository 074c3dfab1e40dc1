package com.lansalor.app.setup.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansalor.app.R
import com.lansalor.app.databinding.SetupDeviceNameFragmentBinding
import com.lansalor.app.setup.adapter.SetupTimezoneAdapter
import com.lansalor.app.setup.flow.DeviceDiscoverySetupFlow
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.keyboard.KeyboardUtils
import com.lansalor.devices.utils.NetgearTimeZone
import com.lansalor.devices.utils.TimeZoneUtils

/**
 * Shows the device naming and time zone fragment during setup.
 */
class SetupDeviceNameAndTimeZoneFragment : SetupDeviceNameFragment() {

    private lateinit var bindingSetupDeviceName: SetupDeviceNameFragmentBinding

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the super's layout
        val parentView = super.onCreateContentView(inflater, container, savedInstanceState) ?: return null

        // Binds the layout the superclass already inflated, so both classes share the same
        // widgets.
        bindingSetupDeviceName = SetupDeviceNameFragmentBinding.bind(parentView)

        // Show the timezone layouts from the binding
        bindingSetupDeviceName.setupTextHintTimezone.visibility = View.VISIBLE
        bindingSetupDeviceName.setupSpinnerTimezone.visibility = View.VISIBLE

        // Display the time zone spinner
        displayTimezoneSpinner()

        return parentView
    }

    // Display the timezone spinner
    private fun displayTimezoneSpinner() {
        val netgearTimeZones = VuezoneModel.getTimeZones()
        if (netgearTimeZones == null) {
            // time zone list not available yet so disable the spinner until it has been loaded
            bindingSetupDeviceName.setupSpinnerTimezone.isEnabled = false
            // An empty adapter leaves selectedItem null, which keeps Continue disabled until the
            // list arrives.
            bindingSetupDeviceName.setupSpinnerTimezone.adapter = SetupTimezoneAdapter(requireContext(), R.layout.setup_timezone_spinner_item, emptyList())
            // Load the time zones asynchronously
            TimeZoneUtils.asyncGetNetgearTimeZones(object : TimeZoneUtils.OnNetgearTimeZonesParsed {
                override fun onNetgearTimeZonesParsed(netgearTimeZones: List<NetgearTimeZone>) {
                    // Reads the list from VuezoneModel rather than the callback argument. A
                    // non-null list sends the re-entered call to the else branch, so it does not
                    // load again.
                    if (VuezoneModel.getTimeZones() != null) {
                        // we already got the list, go ahead and display it.
                        displayTimezoneSpinner()
                    } else {
                        // The list parsed but was not stored in VuezoneModel, so nothing can be
                        // shown.
                        VuezoneModel.reportUIError(null, getString(R.string.failed_to_create_devices_list))
                    }
                }

                override fun onNetgearTimeZonesParseFailed(errorMessage: String) {
                    VuezoneModel.reportUIError(null, errorMessage)
                }
            })
        } else {
            bindingSetupDeviceName.setupSpinnerTimezone.isEnabled = true
            val adapter = SetupTimezoneAdapter(requireContext(), R.layout.setup_timezone_spinner_item, VuezoneModel.getTimeZones())
            adapter.setSpinner(bindingSetupDeviceName.setupSpinnerTimezone)
            // The adapter is told its spinner before it is attached. The pre-selection below uses
            // the time zone found by TimeZoneUtils.
            bindingSetupDeviceName.setupSpinnerTimezone.adapter = adapter

            // Pre-select the time zone
            bindingSetupDeviceName.setupSpinnerTimezone.setSelection(VuezoneModel.getTimeZones().indexOf(TimeZoneUtils.findTimeZone()))
        }
        // Runs in both branches so Continue reflects whether a time zone can be selected yet.
        updateContinueButton()

    }

    // Override to require that the device name and time zone both have valid data.
    override fun updateContinueButton() {
        // A name of only whitespace counts as empty.
        var isContinueButtonEnabled = !etDeviceName.text?.trim().isNullOrEmpty()
        isContinueButtonEnabled = isContinueButtonEnabled && etDeviceName.isInputValid()

        val isTimeZoneSelected = bindingSetupDeviceName.setupSpinnerTimezone.selectedItem != null

        btnContinue.isEnabled = isContinueButtonEnabled && isTimeZoneSelected
    }

    override fun nameDevice() {
        // Hide the soft keyboard.
        KeyboardUtils.hideSoftKeyboard(activity)

        // Show the progress indicator.
        progressDialogManager.showProgress()

        // Rename the device.
        val result = (setupFlow as? DeviceDiscoverySetupFlow)?.let { setupFlow ->
            setupFlow.onDeviceNameSelected(etDeviceName.text?.trim().orEmpty(), (bindingSetupDeviceName.setupSpinnerTimezone.selectedItem as? NetgearTimeZone)?.location, { success, errorMessage ->
                progressDialogManager.hideProgress()
                if (success) {
                    setupFlow.onNext()
                } else {
                    showNamingError(null, errorMessage)
                }
            })
        }
        // result is null when setupFlow is not a DeviceDiscoverySetupFlow. No completion will then
        // hide the progress, so it is hidden here.
        result ?: progressDialogManager.hideProgress()
    }

}
