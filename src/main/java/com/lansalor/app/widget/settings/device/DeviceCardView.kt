/*
 * Card showing one device's name, a type label supplied by the caller and the device's large icon.
 * The layout is inflated once in the constructor and then filled by setArloSmartDevice.
 */
package com.lansalor.app.widget.settings.device

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.lansalor.app.databinding.SettingsDeviceCardBinding
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.privacycenter.R

class DeviceCardView : ConstraintLayout {
    private val binding: SettingsDeviceCardBinding

    constructor(context: Context) : this(context, null)

    constructor(
        context: Context, attrs: AttributeSet?
    ) : super(context,attrs) {
        // Inflating with this view as parent attaches the card layout as its children, so the
        // binding's views exist before any setter runs; the one-argument constructor delegates
        // here.
        binding = SettingsDeviceCardBinding.inflate(LayoutInflater.from(context), this)
        setBackgroundResource(R.drawable.background_selectable_ripple)
    }

    fun setArloSmartDevice(device: ArloSmartDevice, deviceType: String) {
        binding.deviceName.text = device.deviceName
        binding.deviceType.text = deviceType
        binding.deviceIcon.setImageResource(device.drawableIdBig)
    }
}
