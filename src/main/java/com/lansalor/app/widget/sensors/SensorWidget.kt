/*
 * Shows one sensor's name in a device widget, and its status panel only while the sensor module is
 * online. setSensorInfo stores the data, builds a SensorStatusPanelController for the bound panel
 * and calls refresh. refresh copies the name, then uses the same online flag both to set the
 * panel's visibility and to set the controller's isActive.
 */
package com.lansalor.app.widget.sensors

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.lansalor.app.databinding.DoorbellWidgetBinding
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.app.utils.AppTypeface
import com.lansalor.app.widget.BaseDeviceWidget
import com.lansalor.app.widget.sensors.status.SensorStatusPanelController

class SensorWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0) : BaseDeviceWidget(context, attrs, defStyle, defStyleRes) {

    private val binding = DoorbellWidgetBinding.inflate(LayoutInflater.from(context), this, true)

    private var sensorInfo: SensorInfo? = null

    private var statusPanelController: SensorStatusPanelController? = null

    init {
        binding.root.setOnClickListener { notifySettingsButtonClick() }

        binding.doorbellNameTv.typeface = AppTypeface.BOLD
    }

    override fun getWidthForHeight(height: Int): Int {
        return -20
    }

    override fun refresh() {
        binding.doorbellNameTv.text = sensorInfo?.deviceName

        // A null sensorInfo or a null module makes this comparison false, so the panel stays
        // hidden until online data arrives.
        binding.doorbellStatusPanel.visibility = if (sensorInfo?.sensorModule?.isOnline == true) View.VISIBLE else View.GONE

        statusPanelController?.isActive = sensorInfo?.sensorModule?.isOnline == true
    }

    fun getSensorInfo(): SensorInfo? {
        return sensorInfo
    }

    fun setSensorInfo(sensorInfo: SensorInfo) {
        this.sensorInfo = sensorInfo

        // Each call binds a new controller, so the one built for earlier data is replaced rather
        // than updated.
        statusPanelController = SensorStatusPanelController(binding.doorbellStatusPanel, sensorInfo)

        refresh()
    }

    override fun getHeightForWidth(width: Int): Int {
        return -20
    }
}
