/*
 * Banner that shows the current alarm with a message and a background color that pulses between
 * two themed colors. updateBannerState picks the colors, text and overlay button from the alarm's
 * state and subtype, and swaps in a new looping animator. Window attach and detach restart or
 * cancel that animator, and detaching also notifies the listener. The maximise button reaches the
 * listener only when parentFragmentManager has been set beforehand.
 */
package com.lansalor.app.main.emergency.banner

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager

import com.lansalor.app.R
import com.lansalor.app.databinding.EmergencyBannerBinding
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.emergencyaccess.domain.alarm.dispatch.model.DirectDispatchType
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm
import com.lansalor.emergencyaccess.domain.alarm.model.AlarmState
import com.lansalor.logger.ArloLog

class EmergencyBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), EmergencyBannerView {

    /**
     * Must be set before the maximise button is tapped; otherwise an error is logged and nothing
     * else happens.
     */
    var parentFragmentManager: FragmentManager? = null

    private var emergencyBannerListener: EmergencyBannerListener? = null
    /**
     * Stays null until the first updateBannerState, so show and attach do nothing before then.
     */
    private var animation: ValueAnimator? = null

    private val binding: EmergencyBannerBinding

    interface EmergencyBannerListener {
        fun onMaximise(parentFragmentManager: FragmentManager)
        fun onEmergencyBannerDetachedFromWindow()
    }

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.emergency_banner, this, true /*attach to the view*/)
        // The banner has no parent yet during construction, so rootView is the banner itself, now
        // holding the inflated layout.
        binding = EmergencyBannerBinding.bind(rootView)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the animator after reattachment, but leaves it alone if it is already running.
        animation?.takeUnless { it.isStarted }?.start()
    }

    override fun onDetachedFromWindow() {
        // The listener is notified before the animator is cancelled.
        emergencyBannerListener?.onEmergencyBannerDetachedFromWindow()
        animation?.cancel()
        super.onDetachedFromWindow()
    }

    override fun show() {
        visibility = VISIBLE
        animation?.start()
    }

    override fun hide() {
        // Only visibility changes here; the animator is left as it is.
        visibility = GONE
    }

    override fun getView(): View {
        return this
    }

    override fun setEmergencyBannerListener(emergencyBannerListener: EmergencyBannerListener) {
        this.emergencyBannerListener = emergencyBannerListener

        // The click handler is installed only here, so the button does nothing until a listener is
        // set.
        binding.imageShowEmergencyOverlay.setOnClickListener {
            if (parentFragmentManager != null) {
                // The null check above guards the !!, which re-reads the mutable property.
                this.emergencyBannerListener?.onMaximise(parentFragmentManager!!)
            } else {
                ArloLog.e(TAG, "setFragmentManager has not been called for EmergencyBanner")
            }
        }
    }

    override fun updateBannerState(alarm: Alarm) {
        updateBackgroundAnimation(getBackgroundAnimation(alarm))
        binding.textEmergencyMessage.text = getBannerText(alarm)

        // The maximise button shows only while the alarm is active: ACTIVATED or PSAP_CONTACTED.
        binding.imageShowEmergencyOverlay.visibility = when (alarm.state) {
            AlarmState.ACTIVATED,
            AlarmState.PSAP_CONTACTED -> VISIBLE
            else -> GONE
        }
    }

    private fun updateBackgroundAnimation(emergencyBannerAnimation: EmergencyBannerAnimation) {
        // A new animator replaces the previous one, which is cancelled, starting at once; colors go
        // back and forth without end, e.g. upper to lower over 2000 ms and back.
        animation?.cancel()
        animation = ValueAnimator.ofObject(ArgbEvaluator(), emergencyBannerAnimation.startColor, emergencyBannerAnimation.endColor).apply {
            duration = emergencyBannerAnimation.animationSpeedMs
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            // ArgbEvaluator produces a packed ARGB Int on each frame, which is applied as the
            // banner background.
            addUpdateListener { animator -> binding.emergencyBanner.setBackgroundColor(animator.animatedValue as Int) }
            start()
        }
    }

    private fun getBackgroundAnimation(bannerState: Alarm): EmergencyBannerAnimation {
        // Covers all four states: cancelled and closed share one color pair, and activated and
        // PSAP-contacted share another.
        return when (bannerState.state) {
            AlarmState.CANCELLED, AlarmState.CLOSED -> {
                EmergencyBannerAnimation(
                    AttrUtil.getColorFromAttr(context, R.attr.emergencyBannerBackgroundCancelledUpper),
                    AttrUtil.getColorFromAttr(context, R.attr.emergencyBannerBackgroundCancelledLower),
                    ANIMATION_SPEED_MS
                )
            }
            AlarmState.ACTIVATED, AlarmState.PSAP_CONTACTED -> {
                EmergencyBannerAnimation(
                    AttrUtil.getColorFromAttr(context, R.attr.emergencyBannerBackgroundActivatedUpper),
                    AttrUtil.getColorFromAttr(context, R.attr.emergencyBannerBackgroundActivatedLower),
                    ANIMATION_SPEED_MS
                )
            }
        }
    }

    /**
     * The text depends on both the state and the alarm subtype. A closed siren uses the same
     * resource as a cancelled siren, and PSAP_CONTACTED on anything but direct dispatch throws
     * IllegalStateException.
     */
    private fun getBannerText(alarm: Alarm): String {
        return when (alarm.state) {
            AlarmState.CANCELLED -> {
                when (alarm) {
                    is Alarm.Siren -> resources.getString(R.string.a2c1394001ddf2eae850b7e0b9277dc7d)
                    is Alarm.DirectDispatch -> resources.getString(R.string.a9fd68ed1559fccfb128c327509d3c3cb)
                }
            }
            AlarmState.ACTIVATED -> {
                when (alarm) {
                    is Alarm.Siren -> resources.getString(R.string.ac71da3b16e793dad8662e246c8691efa)
                    is Alarm.DirectDispatch -> resources.getString(
                        R.string.ac3a97ebdc999d05e048e03507c8d4829,
                        getDirectDispatchTypeStringRepresentation(alarm.type)
                    )
                }
            }
            AlarmState.PSAP_CONTACTED -> {
                when (alarm) {
                    is Alarm.DirectDispatch -> resources.getString(R.string.a5d215feac55e53188ac2dd4cc24e60f1)
                    else -> throw IllegalStateException(
                        "PSAP_CONTACTED expected only for direct dispatch. Provided alarm type: ${alarm::class.simpleName}"
                    )
                }
            }
            AlarmState.CLOSED -> {
                when (alarm) {
                    is Alarm.Siren -> resources.getString(R.string.a2c1394001ddf2eae850b7e0b9277dc7d)
                    is Alarm.DirectDispatch -> resources.getString(R.string.a2a626e1d72c5cefc8e60beeaec174616)
                }
            }
        }
    }

    /**
     * Maps each dispatch type to its localized label, which fills the activated message.
     */
    private fun getDirectDispatchTypeStringRepresentation(type: DirectDispatchType): String {
        return when (type) {
            DirectDispatchType.FIRE -> resources.getString(R.string.a8637c7f33792d721fe2e08de9cad22c6)
            DirectDispatchType.POLICE -> resources.getString(R.string.a5dac73aa49b9ccaca4b9b0d0ef615d10)
            DirectDispatchType.MEDICAL -> resources.getString(R.string.af56d3ac87947a6896decc17ece6b0ed4)
        }
    }

    companion object {
        /**
         * Duration of one direction of the color pulse, so a full back-and-forth cycle takes 4000
         * ms.
         */
        const val ANIMATION_SPEED_MS = 2000L
    }
}
