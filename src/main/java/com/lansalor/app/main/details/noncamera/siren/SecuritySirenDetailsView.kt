/*
 * Renders a security siren's detail card and reports taps on it. A listener is set through
 * setActionListener, and battery, signal strength, offline state, notification type and activation
 * status are pushed in through the contract setters. Taps on the main image or on the activation
 * animation go back through onSirenActivated. Activation status drives the display: while
 * activating, a pending icon and a progress bar show. While active, an animation plays and the
 * main image is INVISIBLE. When inactive, the deactivated icon shows.
 */
package com.lansalor.app.main.details.noncamera.siren

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.lansalor.app.R
import com.lansalor.app.databinding.SirenDetailViewBinding
import com.lansalor.app.main.details.noncamera.BaseNonCameraDetailsView
import com.lansalor.app.main.details.noncamera.NotificationIndicatorType
import com.lansalor.app.setup.widget.AnimationSource
import com.lansalor.devices.communication.modules.network.model.NetworkConnectionState
import com.lansalor.ui.utils.changeColorTint
import com.lansalor.ui.view.gone
import com.lansalor.ui.view.visible

class SecuritySirenDetailsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defaultStyle: Int = 0
) : FrameLayout(context, attrs, defaultStyle),
    SecuritySirenDetailsViewContract.View,
    BaseNonCameraDetailsView {

    companion object {
        private const val SIREN_ONLINE_ALPHA_FLOAT = 1.0f
        private const val SIREN_OFFLINE_ALPHA_FLOAT = 0.5f

        private const val SIREN_ACTIVATING_ANIMATION_ASSET_FILE_PATH = "siren/activating/detail"
    }

    private val binding = SirenDetailViewBinding.inflate(
        LayoutInflater.from(context),
        this, true
    )
    /**
     * Stays null until setActionListener is called, so the safe calls in init ignore any taps made
     * before then.
     */
    private var actionListener: SecuritySirenDetailsViewContract.ActionListener? = null

    init {
        binding.mainImage.setOnClickListener {
            actionListener?.onSirenActivated()
        }
        // The animation also forwards taps, because while the siren is active the main image is
        // INVISIBLE and the animation is the view being shown.
        binding.animation.setOnClickListener {
            actionListener?.onSirenActivated()
        }
    }

    override fun setNetworkState(networkState: NetworkConnectionState.ArloRF) {
        with(binding.connectivity) {
            setImageResource(R.drawable.secure_link_levels)
            // signalStrength is used directly as the drawable level, with no scaling or bounds
            // check.
            setImageLevel(networkState.signalStrength)
        }
    }

    override fun setNotificationIndicatorListener(listener: () -> Unit) {
        binding.notificationIndicator.setOnClickListener { listener() }
    }

    override fun setDeviceOffline(isOffline: Boolean) {
        with(binding) {
            // Unlike the sensor view, both the battery and the connectivity icons dim to 0.5 alpha
            // when offline.
            val alpha = if (isOffline) SIREN_OFFLINE_ALPHA_FLOAT else SIREN_ONLINE_ALPHA_FLOAT
            battery.alpha = alpha
            connectivity.alpha = alpha
        }
    }

    override fun setBatteryLevel(batteryLevel: Int) {
        with(binding.battery) {
            setImageResource(R.drawable.battery_levels)
            setImageLevel(batteryLevel)
        }
    }

    override fun setActionListener(actionListener: SecuritySirenDetailsViewContract.ActionListener) {
        this.actionListener = actionListener
    }

    override fun setSirenActivationStatus(sirenActivationStatus: SirenActivationStatus) {
        when (sirenActivationStatus) {
            is SirenActivationStatus.Activated -> {
                // INVISIBLE rather than GONE keeps the main image's layout space while the
                // animation plays.
                binding.mainImage.setVisibility(if (sirenActivationStatus.isActive) INVISIBLE else VISIBLE)
                if (sirenActivationStatus.isActive) {
                    startSirenActivationAnimation()
                    binding.status.text = context.getString(com.lansalor.commonresources.R.string.live_view_ptt_playing_status)
                } else {
                    stopSirenActivationAnimation()
                    binding.status.text = context.getString(com.lansalor.commonresources.R.string.security_components_siren_label)
                    binding.mainImage.setImageResource(R.drawable.maple_siren_detail_icon_deactivated)
                }
                // Both Activated outcomes hide the progress bar that Activating shows.
                binding.progressBar.visibility = GONE
            }
            is SirenActivationStatus.Activating -> {
                // Activating leaves the status text unchanged. For example, Activating after an
                // active state stops the animation and brings the main image back from INVISIBLE
                // with the pending icon.
                stopSirenActivationAnimation()
                binding.progressBar.visibility = VISIBLE
                binding.mainImage.visibility = VISIBLE
                binding.mainImage.setImageResource(R.drawable.maple_siren_detail_icon_pending)
            }
        }
    }

    override fun setNotificationType(notificationType: NotificationIndicatorType?) {
        // Same mapping as the sensor view: Warning shows the alert icon, Info shows the tinted
        // information icon, and null calls gone().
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

    private fun startSirenActivationAnimation() {
        with(binding.animation) {
            val animationResource = AnimationSource.AssetsResource(SIREN_ACTIVATING_ANIMATION_ASSET_FILE_PATH)
            // Each call reloads the animation from the asset path and restarts playback. The same
            // path is also set as the image assets folder.
            imageAssetsFolder = animationResource.animationFilePath
            setAnimation(animationResource.animationFilePath)
            visibility = VISIBLE
            playAnimation()
        }
    }

    private fun stopSirenActivationAnimation() {
        // Only changes visibility. The main image's visibility is set by the caller in
        // setSirenActivationStatus.
        binding.animation.visibility = GONE
    }
}
