/*
 * Shows a selectable list of devices with a Next button and serves as the View for
 * SelectDevicePresenter. The presenter is built here from RoutinesModule providers and registers
 * itself as the action listener. Row taps and Next presses are forwarded to it. It pushes back the
 * device list, the current selection and whether Next is enabled. Navigation to the
 * setting-selection screen goes through the Router returned by getRouter.
 */
package com.lansalor.routines.ui.device.settings.selectdevice

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import com.lansalor.commonresources.R
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.ui.common.action.ActionBaseListViewFragment
import com.lansalor.routines.ui.device.factory.DeviceEntryItemsFactory

class SelectDeviceFragment : ActionBaseListViewFragment<SelectDeviceContract.View,
        SelectDeviceContract.Presenter, List<ArloDevice>>(), SelectDeviceContract.View {

    private var actionListener: SelectDeviceContract.ActionListener? = null

    override fun createPresenter(): SelectDeviceContract.Presenter = SelectDevicePresenter(RoutinesModule.devicesProvider,
        RoutinesModule.deviceCapabilitiesProvider.value)

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.title?.text =
            getString(R.string.choose_the_device_that_you_want_want_to_adjust_settings_for)
        showPrimaryButton(getString(R.string.activity_next)) {
            // Presses are dropped while no listener is attached, for example before bind or after
            // unbind.
            actionListener?.onNext()
        }
    }

    override val title: String get() {
        return getString(R.string.navigation_label_cameras)
    }

    override fun setActionListener(actionListener: SelectDeviceContract.ActionListener?) {
        this.actionListener = actionListener
    }

    override fun setDevices(devices: List<ArloDevice>, selectedDevice: ArloDevice?) {
        // The whole list is rebuilt on every call, so each selection change re-creates all rows,
        // with selectedDevice passed to the factory.
        val items = DeviceEntryItemsFactory(requireContext(), devices, object :
            DeviceEntryItemsFactory.SelectDeviceListener {
            override fun onDeviceSelected(device: ArloDevice) {
                actionListener?.onDeviceSelected(device)
            }
        }, selectedDevice).create()
        setItems(items)
    }

    override fun setNextEnabled(isEnabled: Boolean) {
        binding?.primaryButton?.isEnabled = isEnabled
    }

    override fun getRouter(): SelectDeviceContract.Router? =
        object : SelectDeviceContract.Router {
            override fun toSettingsList(deviceId: DeviceId, deviceName: String) {
                // Only deviceId is forwarded. deviceName is ignored and the action argument is
                // sent as null.
                findNavController().navigate(
                    SelectDeviceFragmentDirections.actionSelectDeviceFragmentToSelectSettingFragment(
                        deviceId, null
                    )
                )
            }
        }
}
