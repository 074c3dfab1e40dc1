package com.lansalor.routines.ui.device.action.devices

import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.common.actions.DeviceAction
import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.capabilities.interactor.GetAvailableDevicesPerDeviceActionTypeInteractor
import kotlinx.coroutines.launch

/**
 * Lets the user pick the devices that perform the given action. The devices already in the action
 * start selected, and Next is enabled while at least one device is selected.
 */
class PerformActionDevicesPresenter(
    private val deviceActionType: DeviceAction,
    private val getAvailableDevicesInteractor: GetAvailableDevicesPerDeviceActionTypeInteractor
) : PerformActionDevicesContract.Presenter(),
    PerformActionDevicesContract.ActionListener {
    private val TAG = javaClass.name

    private var devices: List<ArloDevice> = emptyList()
    private val selectedDevices: MutableList<DeviceId> = deviceActionType.actionDevices.keys.toMutableList()

    override fun bind(view: PerformActionDevicesContract.View) {
        super.bind(view)
        view.setActionListener(this)
    }

    override fun onViewVisible() {
        super.onViewVisible()
        presenterScope.launch {
            getView()?.startLoading()
            try {
                devices = getAvailableDevicesInteractor(deviceActionType.deviceActionType)
            } catch (e: Throwable) {
                ArloLog.e(TAG, "Error when getting devices", e)
            }
            getView()?.stopLoading()
            updateView()
        }
    }

    private fun updateView() {
        getView()?.let {
            it.showDevices(devices, selectedDevices.toList())
            it.setNextEnabled(selectedDevices.isNotEmpty())
        }
    }

    override fun onDeviceChanged(deviceId: DeviceId, selected: Boolean) {
        selectedDevices.remove(deviceId)
        if (selected) {
            selectedDevices.add(deviceId)
        }
        updateView()
    }

    override fun onNext() {
        // Devices already in the action keep their settings; newly selected ones start with none.
        val action = deviceActionType.copy(
            actionDevices = selectedDevices.associateWith { deviceActionType.actionDevices[it] ?: emptyList() }
        )
        getView()?.finish(action)
    }
}
