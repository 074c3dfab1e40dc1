/*
 * Renders a security hub's detail panel: a main image, power and connection icons, a sensor status
 * list and a notification indicator. Each setter updates its own part of the inflated layout, so
 * callers can push any subset of state in any order. The primary connection icon is shared by the
 * Wi-Fi setter and setNetworkState, so whichever runs last decides its picture, and only the Wi-Fi
 * setter changes its visibility. Offline dimming acts only on the three status icons.
 */
package com.lansalor.app.main.details.noncamera.securityhub

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.lansalor.app.R
import com.lansalor.app.databinding.SecurityHubDetailViewBinding
import com.lansalor.app.main.details.noncamera.BaseNonCameraDetailsView
import com.lansalor.app.main.details.noncamera.NotificationIndicatorType
import com.lansalor.app.main.details.noncamera.sensor.SensorDetailsStatusAdapter
import com.lansalor.devices.communication.modules.network.model.NetworkConnectionState
import com.lansalor.devices.state.PowerState
import com.lansalor.devices.widget.sensors.SensorStatus
import com.lansalor.ui.utils.changeColorTint
import com.lansalor.ui.view.gone
import com.lansalor.ui.view.visible

class SecurityHubDetailsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defaultStyle: Int = 0
) : FrameLayout(context, attrs, defaultStyle), BaseNonCameraDetailsView {

    /**
     * Inflated with attachToParent set to true, so the layout becomes this FrameLayout's child at
     * once.
     */
    private val binding = SecurityHubDetailViewBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    private val statusesAdapter = SensorDetailsStatusAdapter()

    /**
     * The adapter is bound once here, and later status updates only change its items.
     */
    init {
        binding.statuses.adapter = statusesAdapter
    }

    fun setMainImage(imageResId: Int) {
        binding.mainImage.setImageResource(imageResId)
    }

    /**
     * The icon is hidden only for null, so any non-null state shows it, including a kind that is
     * not matched below.
     */
    fun setPowerState(powerState: PowerState?) {
        binding.power.isVisible = powerState != null

        when (powerState) {
            is PowerState.AcPowered -> {
                binding.power.setImageResource(R.drawable.ic_devices_acpowered)
            }
            is PowerState.OnBattery -> {
                binding.power.setImageResource(R.drawable.battery_levels)
                // The level chooses the drawable's step, and a missing battery level falls back to
                // 0, so null looks the same as a reported level of 0.
                binding.power.setImageLevel(powerState.batteryLevel ?: 0)
            }
            else -> Unit // Null and other states leave the image unchanged.
        }
    }

    /**
     * Null hides the icon. Otherwise the signal strength becomes the drawable level and the icon
     * is shown, so an icon hidden earlier reappears with the next non-null state.
     */
    fun setWifiConnectionState(wifiState: NetworkConnectionState.Wifi?) {
        if (wifiState == null) {
            binding.primaryConnection.isGone = true
        } else {
            with (binding.primaryConnection) {
                setImageResource(R.drawable.rssi_levels)
                setImageLevel(wifiState.signalStrength)
                isVisible = true
            }
        }
    }

    /**
     * Follows the same pattern as the Wi-Fi setter, but on the secondary icon with the LTE level
     * drawable.
     */
    fun setLteConnectionState(lteState: NetworkConnectionState.Lte?) {
        if (lteState == null) {
            binding.secondaryConnection.isGone = true
        } else {
            with (binding.secondaryConnection) {
                setImageResource(R.drawable.lte_rssi_levels)
                setImageLevel(lteState.signalStrength)
                isVisible = true
            }
        }
    }

    fun setSensorStatus(sensorStatus: List<SensorStatus>) {
        statusesAdapter.clear()
        statusesAdapter.setItems(sensorStatus)
    }

    /**
     * Reuses the primary connection icon without changing its visibility, so it appears only if an
     * earlier Wi-Fi state made the icon visible.
     */
    fun setNetworkState(networkState: NetworkConnectionState.ArloRF) {
        with (binding.primaryConnection) {
            setImageResource(R.drawable.secure_link_levels)
            setImageLevel(networkState.signalStrength)
        }
    }

    override fun setNotificationIndicatorListener(listener: () -> Unit) {
        binding.notificationIndicator.setOnClickListener { listener() }
    }

    /**
     * Only the power icon and the two connection icons are dimmed. The main image, the statuses
     * and the indicator keep their alpha.
     */
    override fun setDeviceOffline(isOffline: Boolean) {
        if (isOffline) {
            binding.power.alpha = HUB_KEYPAD_OFFLINE_ALPHA_FLOAT
            binding.primaryConnection.alpha = HUB_KEYPAD_OFFLINE_ALPHA_FLOAT
            binding.secondaryConnection.alpha = HUB_KEYPAD_OFFLINE_ALPHA_FLOAT
        } else {
            binding.power.alpha = HUB_KEYPAD_ONLINE_ALPHA_FLOAT
            binding.primaryConnection.alpha = HUB_KEYPAD_ONLINE_ALPHA_FLOAT
            binding.secondaryConnection.alpha = HUB_KEYPAD_ONLINE_ALPHA_FLOAT
        }
    }

    /**
     * Null, or any type other than Warning and Info, hides the indicator.
     */
    override fun setNotificationType(notificationType: NotificationIndicatorType?) {
        when (notificationType) {
            NotificationIndicatorType.Warning -> {
                binding.notificationIndicator.setImageResource(R.drawable.under_repair)
                binding.notificationIndicator.visible()
            }
            NotificationIndicatorType.Info -> {
                binding.notificationIndicator.apply {
                    // The information icon is tinted from a theme attribute. If the drawable
                    // lookup returns null, the image is cleared but the indicator is still shown.
                    setImageDrawable(
                        ContextCompat
                            .getDrawable(context, com.lansalor.commonresources.R.drawable.information_icon)
                            ?.changeColorTint(context, com.lansalor.commonresources.R.attr.deviceDetailInfoNotificationIndicator)
                    )
                    visible()
                }
            }
            else -> binding.notificationIndicator.gone()
        }
    }

    companion object {
        private const val HUB_KEYPAD_ONLINE_ALPHA_FLOAT = 1.0f
        private const val HUB_KEYPAD_OFFLINE_ALPHA_FLOAT = 0.5f
    }
}
