/*
 * Loads the devices that have adjustable settings, keeps track of the current choice and drives
 * the selection view. bind registers the presenter as the view's action listener and unbind clears
 * it. Each time the view becomes visible, the list is fetched again and the first device is
 * preselected. A selection change re-renders the whole list. onNext routes to the setting list for
 * the chosen device.
 */
package com.lansalor.routines.ui.device.settings.selectdevice

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider
import com.lansalor.routines.domain.device.capabilities.settings.interactor.HasAdjustableDeviceSettingsInteractor
import com.lansalor.routines.domain.device.settings.DevicesProvider
import com.lansalor.routines.domain.device.settings.interactor.GetDevicesInteractor
import kotlinx.coroutines.launch

class SelectDevicePresenter(
    private val devicesProvider: DevicesProvider,
    private val deviceCapabilitiesProvider: DeviceCapabilitiesProvider
) : SelectDeviceContract.Presenter(),
    SelectDeviceContract.ActionListener {
    private var devices: List<ArloDevice> = emptyList()
    private var selectedDevice: ArloDevice? = null

    override fun bind(view: SelectDeviceContract.View) {
        super.bind(view)
        view.setActionListener(this)
    }

    override fun unbind() {
        super.unbind()
        view?.setActionListener(null)
    }

    override fun onViewVisible() {
        super.onViewVisible()

        presenterScope.launch {
            // Any exception from fetching or filtering is caught and only logged, so the previous
            // list and selection stay on screen.
            runCatching {
                // Only devices that have settings which can be adjusted are offered
                GetDevicesInteractor(devicesProvider)
                    .invoke()
                    .filter { camera ->
                        HasAdjustableDeviceSettingsInteractor(
                            camera.deviceId,
                            deviceCapabilitiesProvider
                        ).invoke()
                    }
            }
                .onSuccess {
                    devices = it
                    // The first device is reselected on every reload, which drops an earlier user
                    // choice. An empty list leaves null, and Next is disabled.
                    selectedDevice = it.firstOrNull()
                    updateView()
                }
                .onFailure {
                    ArloLog.e(TAG, "Error when getting devices", it)
                }
        }
    }

    private fun updateView() {
        view?.setDevices(devices, selectedDevice)
        view?.setNextEnabled(selectedDevice != null)
    }

    override fun onDeviceSelected(device: ArloDevice) {
        selectedDevice = device
        updateView()
    }

    override fun onNext() {
        // Returns without navigating when nothing is selected.
        val deviceId = selectedDevice?.deviceId ?: return
        val deviceName = selectedDevice?.name ?: return
        view?.getRouter()?.toSettingsList(deviceId, deviceName)
    }
}
