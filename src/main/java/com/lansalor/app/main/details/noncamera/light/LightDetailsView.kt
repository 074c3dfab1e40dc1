/*
 * Shows a light's details: a lamp switch, a brightness seek bar with a text summary, a power or
 * battery icon, a sensor status list and a notification indicator. Presenters push state in
 * through the setters, and user actions flow out through the LightActionListener. Each of these
 * actions first shows the progress overlay, which stays until hideProgress is called. The setters
 * detach the switch and seek-bar listeners while writing values, so only user input reaches the
 * listener. Both setDeviceOffline and setPowerState write the power icon's visibility, so
 * whichever runs later decides it.
 */
package com.lansalor.app.main.details.noncamera.light

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import com.lansalor.app.databinding.LightDetailViewBinding
import com.lansalor.app.main.details.noncamera.BaseNonCameraDetailsView
import com.lansalor.app.main.details.noncamera.NotificationIndicatorType
import com.lansalor.app.main.details.noncamera.sensor.SensorDetailsStatusAdapter
import com.lansalor.commonresources.R
import com.lansalor.devices.state.PowerState
import com.lansalor.devices.widget.sensors.SensorStatus
import com.lansalor.ui.utils.changeColorTint
import com.lansalor.ui.view.gone
import com.lansalor.ui.view.visible

class LightDetailsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defaultStyle: Int = 0
) : FrameLayout(context, attrs, defaultStyle), BaseNonCameraDetailsView {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this FrameLayout
     * at construction.
     */
    private val binding = LightDetailViewBinding.inflate(LayoutInflater.from(context), this, true)

    private val statusesAdapter = SensorDetailsStatusAdapter()

    private var lightActionListener: LightActionListener? = null

    init {
        binding.statuses.adapter = statusesAdapter
    }

    fun setLightActionListener(lightActionListener: LightActionListener?) {
        this.lightActionListener = lightActionListener
    }


    fun setLampState(lampState: Boolean, brightness: Int) {
        // The listener is removed before isChecked is set, so a state refresh from the device does
        // not come back as a user toggle and start the progress overlay. It is reattached right
        // after.
        binding.lampSwitch.setOnCheckedChangeListener(null)
        binding.lampSwitch.isChecked = lampState
        binding.lampSwitch.setOnCheckedChangeListener { _, isChecked ->
            showProgress()
            lightActionListener?.onLightSwitched(isChecked)
        }
        setBrightness(brightness)
        // Example: lampState true with brightness 40 shows the common_word_cap_on string followed
        // by "- 40%". lampState false, or brightness 0 with the lamp on, shows the other string
        // resource.
        binding.currentBrightness.text =
            if (lampState && brightness > 0)
        "${context.getString(R.string.common_word_cap_on)}- $brightness%"
        else
            context.getString(R.string.aa0c0ca36f9840854f855bb270ae35853)
    }

    fun setSensorStatus(sensorStatus: List<SensorStatus>) {
        statusesAdapter.clear()
        statusesAdapter.setItems(sensorStatus)
    }

    override fun setDeviceOffline(isOffline: Boolean) {
        binding.lampSwitch.isEnabled = !isOffline
        binding.brightness.isEnabled = !isOffline
        // Going offline hides the power icon. Coming back online makes it visible even when no
        // power state is known, until setPowerState(null) hides it again.
        binding.power.visibility = if (!isOffline) View.VISIBLE else View.GONE
    }

    fun showProgress() {
        binding.progressLayout.progress.visibility = View.VISIBLE
    }

    fun hideProgress() {
        binding.progressLayout.progress.visibility = View.GONE
    }

    fun setPowerState(powerState: PowerState?) {
        // A null state hides the icon and returns early. A state that is none of the five listed
        // types keeps the icon visible with whatever image it already had.
        binding.power.visibility = if (powerState != null) View.VISIBLE else View.GONE
        if (powerState == null) {
            return
        }

        when {
            powerState is PowerState.Charging || powerState is PowerState.Charged || powerState is PowerState.AcPowered -> {
                binding.power.setImageResource(com.lansalor.app.R.drawable.ic_devices_acpowered)
            }
            powerState is PowerState.NotCharging || powerState is PowerState.OnBattery -> {
                binding.power.setImageResource(com.lansalor.app.R.drawable.battery_levels)
                // The battery_levels drawable picks its image from the level, and a missing
                // batteryLevel is shown as level 0.
                binding.power.setImageLevel(powerState.batteryLevel ?: 0)
            }
        }
    }

    private fun setBrightness(brightnessValue: Int) {
        // Same detach-then-reattach pattern as the switch: setting progress from code must not
        // report a brightness change.
        binding.brightness.setOnSeekBarChangeListener(null)
        binding.brightness.progress = brightnessValue
        binding.brightness.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // Only the end of a drag reports, so a user sliding to 75 sends one
            // onBrightnessChanged(75) rather than every value in between.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar?.let {
                    showProgress()
                    lightActionListener?.onBrightnessChanged(seekBar.progress)
                }
            }
        })
    }

    override fun setNotificationIndicatorListener(listener: () -> Unit) {
        binding.notificationIndicator.setOnClickListener { listener() }
    }

    override fun setNotificationType(notificationType: NotificationIndicatorType?) {
        // A null type falls into else and hides the indicator.
        when (notificationType) {
            NotificationIndicatorType.Warning -> {
                // warning indicator drawable
                binding.notificationIndicator.setImageResource(R.drawable.ic_warning_error)
                binding.notificationIndicator.visible()
            }
            NotificationIndicatorType.Info -> {
                // The info icon is tinted from the deviceDetailInfoNotificationIndicator theme
                // attribute. If the drawable cannot be loaded, null is set and the indicator is
                // still made visible.
                binding.notificationIndicator.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.information_icon)?.changeColorTint(context, R.attr.deviceDetailInfoNotificationIndicator)
                )
                binding.notificationIndicator.visible()
            }
            else -> binding.notificationIndicator.gone()
        }
    }
}
