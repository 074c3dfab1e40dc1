/*
 * Renders a sensor's detail card. The binding inflates the layout into this frame, and init wires
 * the status adapter and a fixed main image before any setter runs. Callers then push data in:
 * status lists go to the adapter, battery level to a level-driven image, offline state to battery
 * opacity, and notification type to an indicator icon that is shown or hidden.
 */
package com.lansalor.app.main.details.noncamera.sensor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.lansalor.app.R
import com.lansalor.app.databinding.SensorDetailViewBinding
import com.lansalor.app.main.details.noncamera.BaseNonCameraDetailsView
import com.lansalor.app.main.details.noncamera.NotificationIndicatorType
import com.lansalor.devices.widget.sensors.SensorStatus
import com.lansalor.ui.utils.changeColorTint
import com.lansalor.ui.view.gone
import com.lansalor.ui.view.visible

class SensorDetailsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defaultStyle: Int = 0
) : FrameLayout(context, attrs, defaultStyle), BaseNonCameraDetailsView {

    companion object {
        private const val SENSOR_ONLINE_ALPHA_FLOAT = 1.0f
        private const val SENSOR_OFFLINE_ALPHA_FLOAT = 0.5f
    }

    /**
     * attachToParent is true, so the inflated layout becomes this FrameLayout's child. Being
     * declared above init, it is ready when init uses it.
     */
    private val binding = SensorDetailViewBinding.inflate(LayoutInflater.from(context), this, true)
    private val statusesAdapter = SensorDetailsStatusAdapter()

    init {
        binding.statuses.setAdapter(statusesAdapter)
        setMainImage(R.drawable.sensor_detail_view_image)
    }

    override fun setNotificationIndicatorListener(listener: () -> Unit) {
        binding.notificationIndicator.setOnClickListener { listener() }
    }

    /**
     * Clears the adapter first and then hands it the new list, so statuses from an earlier call
     * are dropped before the new ones are set.
     */
    fun setSensorStatus(sensorStatus: List<SensorStatus>) {
        statusesAdapter.clear()
        statusesAdapter.setItems(sensorStatus)
    }

    fun setBatteryLevel(batteryLevel: Int) {
        with(binding.battery) {
            setImageResource(R.drawable.battery_levels)
            // The raw batteryLevel becomes the drawable's level with no scaling or bounds check
            // here.
            setImageLevel(batteryLevel)
        }
    }

    override fun setDeviceOffline(isOffline: Boolean) {
        with(binding) {
            // Only the battery icon dims, to 0.5 alpha offline and 1.0 online. The main image and
            // the status list are left as they are.
            battery.alpha = if (isOffline) {
                SENSOR_OFFLINE_ALPHA_FLOAT
            } else {
                SENSOR_ONLINE_ALPHA_FLOAT
            }
        }
    }

    private fun setMainImage(@DrawableRes drawableRes: Int) {
        binding.mainImage.setImageResource(drawableRes)
    }

    override fun setNotificationType(notificationType: NotificationIndicatorType?) {
        // Warning shows the alert icon. Info shows the information icon tinted from a theme
        // attribute. Null falls to else, which calls gone().
        when (notificationType) {
            NotificationIndicatorType.Warning -> {
                binding.notificationIndicator.setImageResource(R.drawable.alert_circle_icon)
                binding.notificationIndicator.visible()
            }
            NotificationIndicatorType.Info -> {
                binding.notificationIndicator.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        com.lansalor.commonresources.R.drawable.information_icon
                    )?.changeColorTint(
                        context = context,
                        attr = com.lansalor.commonresources.R.attr.deviceDetailInfoNotificationIndicator
                    )
                )
                binding.notificationIndicator.visible()
            }
            else -> binding.notificationIndicator.gone()
        }
    }
}
