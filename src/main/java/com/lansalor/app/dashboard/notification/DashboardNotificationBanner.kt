/*
 * A card that inflates its own layout and shows one banner at a time: a countdown circle or an
 * icon, a message, and at most one of an arm-now button or a forward arrow. setup and
 * updateCountdownTime do their work inside post, so changes run on the UI thread after any pending
 * layout. They return post's result, which is false when the work could not be queued. The arm-now
 * click listener is set separately and stays in place across setup calls.
 */
package com.lansalor.app.dashboard.notification

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.cardview.widget.CardView
import com.lansalor.app.R
import com.lansalor.app.databinding.DashboardNotificationBannerBinding
import com.lansalor.ui.view.gone
import com.lansalor.ui.view.visible

class DashboardNotificationBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0) : CardView(context, attrs, defStyle) {

    /**
     * Inflates the banner layout straight into this card; every view reference below comes from
     * this binding.
     */
    private val binding = DashboardNotificationBannerBinding.inflate(LayoutInflater.from(context), this)

    fun setup(iconState: IconState, bannerText: String, circleBackgroundColor: Int, messageTextColor: Int,
              buttonStatus: ButtonStatus = ButtonStatus.NONE): Boolean {
        return post {
            configureIcon(iconState)
            binding.message.setText(bannerText)
            // Only the countdown circle receives circleBackgroundColor, so the MESSAGES and MUTED
            // states ignore it.
            binding.countdown.background.setTint(circleBackgroundColor)
            binding.message.setTextColor(messageTextColor)
            configureButtons(buttonStatus)
        }
    }

    fun updateCountdownTime(time: String): Boolean {
        return post {
            binding.countdown.setText(time)
        }
    }

    fun setArmNowClickListener(listener: OnClickListener?) {
        binding.armNow.setOnClickListener(listener)
    }

    /**
     * Each branch shows one of icon and countdown and hides the other. COUNTDOWN leaves whatever
     * image the icon last had, because the icon is hidden.
     */
    private fun configureIcon(iconState: IconState) {
        when (iconState) {
            IconState.COUNTDOWN -> {
                binding.icon.gone()
                binding.countdown.visible()
            }
            IconState.MESSAGES -> {
                binding.countdown.gone()
                binding.icon.visible()
                binding.icon.setImageResource(R.drawable.ic_orange_radial_circular)
            }
            IconState.MUTED -> {
                binding.countdown.gone()
                binding.icon.visible()
                binding.icon.setImageResource(R.drawable.ic_mute_notifications)
            }
        }
    }

    /**
     * Every branch sets both views, so at most one of armNow and iconForward is ever visible,
     * whatever the previous state was.
     */
    private fun configureButtons(buttonStatus: ButtonStatus) {
        when (buttonStatus) {
            ButtonStatus.NONE -> {
                binding.armNow.gone()
                binding.iconForward.gone()
            }
            ButtonStatus.ARM_NOW -> {
                binding.iconForward.gone()
                binding.armNow.visible()
            }
            ButtonStatus.ARROW -> {
                binding.armNow.gone()
                binding.iconForward.visible()
            }
        }
    }

    enum class IconState {
        COUNTDOWN, MESSAGES, MUTED
    }

    enum class ButtonStatus {
        NONE,
        ARM_NOW,
        ARROW
    }
}
