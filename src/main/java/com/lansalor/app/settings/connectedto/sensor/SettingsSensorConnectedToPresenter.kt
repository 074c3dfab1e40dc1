package com.lansalor.app.settings.connectedto.sensor

import com.lansalor.devices.sensors.SensorInfo

class SettingsSensorConnectedToPresenter(
    private val sensor: SensorInfo
) : SettingsSensorConnectedToContract.Presenter(),
    SettingsSensorConnectedToContract.ActionListener {

    override fun bind(view: SettingsSensorConnectedToContract.View?) {
        super.bind(view)
        view?.setActionListener(this)

        // Range finder may be hidden based on if certain firmware/device capability exist.
        // Only show the range-finder button if the property exist and is therefore true.
        val hasRangeFinder = sensor.getDeviceCapabilities()?.hasRangeFinderTest() ?: false
        // A sensor without a parent shows an empty SSID, not null.
        val ssid = sensor.parent?.deviceName.orEmpty()
        view?.setData(ssid, hasRangeFinder)
    }

    override fun onRangeFinderAction() {
        // With no unique id the click does nothing.
        sensor.uniqueId?.let {
            view?.router?.toDeviceRangefinder(it)
        }
    }

    override fun unbind() {
        // Cleared before super.unbind, while the view reference may still be held.
        view?.setActionListener(null)
        super.unbind()
    }
}
