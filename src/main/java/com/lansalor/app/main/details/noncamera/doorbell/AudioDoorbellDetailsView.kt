/*
 * Android view for an audio doorbell's detail panel. It inflates the shared sensor detail layout,
 * sets the doorbell image once, and offers setters that a controller calls to fill the status
 * list, the battery icon, the notification indicator and the offline dimming. State lives in the
 * binding and the status adapter, and each setter overwrites what its previous call set.
 */
package com.lansalor.app.main.details.noncamera.doorbell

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
import com.lansalor.app.main.details.noncamera.sensor.SensorDetailsStatusAdapter
import com.lansalor.devices.widget.sensors.SensorStatus
import com.lansalor.ui.utils.changeColorTint
import com.lansalor.ui.view.gone
import com.lansalor.ui.view.visible

internal class AudioDoorbellDetailsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), BaseNonCameraDetailsView {

    companion object {
        /**
         * Full opacity for the battery icon while online; offline uses half, 0.5.
         */
        private const val AUDIO_DOORBELL_ALPHA_FLOAT = 1f
        private const val AUDIO_DOORBELL_OFFLINE_ALPHA_FLOAT = 0.5f
    }

    private val binding: SensorDetailViewBinding

    private val statusesAdapter = SensorDetailsStatusAdapter()

    init {
        // Passing true attaches the layout to this FrameLayout, and binding must be set before the
        // adapter and image lines below use it.
        binding = SensorDetailViewBinding.inflate(LayoutInflater.from(context), this, true)
        binding.statuses.adapter = statusesAdapter

        setMainImage(R.drawable.f25_ic_detail_group_doorbell_audio)
    }

    fun setSensorStatus(sensorStatus: List<SensorStatus>) {
        // The adapter is emptied first, so the rows shown come only from this call's list.
        statusesAdapter.clear()
        statusesAdapter.setItems(sensorStatus)
    }

    fun setBatteryLevel(batteryLevel: Int) {
        binding.battery.apply {
            // setImageLevel selects which state of the battery_levels drawable is shown, using the
            // raw batteryLevel passed in.
            setImageResource(R.drawable.battery_levels)
            setImageLevel(batteryLevel)
        }
    }

    override fun setNotificationIndicatorListener(listener: () -> Unit) {
        binding.notificationIndicator.setOnClickListener { listener() }
    }

    private fun setMainImage(@DrawableRes drawableRes: Int) {
        binding.mainImage.setImageResource(drawableRes)
    }

    override fun setNotificationType(notificationType: NotificationIndicatorType?) {
        // Null or any other type hides the indicator; Warning and Info each set their icon, then
        // make it visible.
        when (notificationType) {
            NotificationIndicatorType.Warning -> {
                binding.notificationIndicator.setImageResource(R.drawable.notification_warning)
                binding.notificationIndicator.visible()
            }
            NotificationIndicatorType.Info -> {
                binding.notificationIndicator.apply {
                    // The info icon is tinted from a theme attribute; if getDrawable returns null,
                    // setImageDrawable(null) clears the image, yet the indicator is still made
                    // visible.
                    val infoDrawable = ContextCompat
                        .getDrawable(context, com.lansalor.commonresources.R.drawable.information_icon)
                        ?.changeColorTint(
                            context,
                            com.lansalor.commonresources.R.attr.deviceDetailInfoNotificationIndicator
                        )
                    setImageDrawable(infoDrawable)
                }
                binding.notificationIndicator.visible()
            }
            else -> binding.notificationIndicator.gone()
        }
    }

    override fun setDeviceOffline(isOffline: Boolean) {
        // Only the battery icon is dimmed, to 0.5 when offline and back to 1 otherwise.
        binding.battery.apply {
            alpha = if (isOffline) AUDIO_DOORBELL_OFFLINE_ALPHA_FLOAT else
                AUDIO_DOORBELL_ALPHA_FLOAT
        }
    }
}
