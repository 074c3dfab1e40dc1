/*
 * Shows an emergency alarm banner whose text, background colour cycle and maximise button follow
 * the alarm's state. A caller registers a listener, then passes each alarm to updateBannerState,
 * which rebuilds the colour animator and picks a string for the state and alarm type; show and
 * hide mostly toggle visibility. The window callbacks share that animator: it is cancelled on
 * detach and started again on attach, so it runs only while the view is in a window. Panic states
 * are rejected with an exception.
 */
package com.lansalor.ui.presentation.banner.view.ux3

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.lansalor.base.utils.equalsAny
import com.lansalor.emergencyaccess.domain.alarm.dispatch.model.EmergencyResponseType
import com.lansalor.emergencyaccess.domain.alarm.dispatch.model.EmergencyResponseType.FIRE
import com.lansalor.emergencyaccess.domain.alarm.dispatch.model.EmergencyResponseType.MEDICAL
import com.lansalor.emergencyaccess.domain.alarm.dispatch.model.EmergencyResponseType.POLICE
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm.EmergencyResponse
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm.Siren
import com.lansalor.emergencyaccess.domain.alarm.model.AlarmState.ACTIVATED
import com.lansalor.emergencyaccess.domain.alarm.model.AlarmState.CANCELLED
import com.lansalor.emergencyaccess.domain.alarm.model.AlarmState.CLOSED
import com.lansalor.emergencyaccess.domain.alarm.model.AlarmState.PSAP_CONTACTED
import com.lansalor.emergencyresponse.R
import com.lansalor.emergencyresponse.databinding.EmergencyBannerBinding
import com.lansalor.routines.domain.panic.PanicState
import com.lansalor.ui.presentation.banner.view.EmergencyBannerAnimation
import com.lansalor.ui.presentation.banner.view.EmergencyBannerView
import com.lansalor.ui.presentation.banner.view.EmergencyBannerView.EmergencyBannerListener
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.commonresources.R as commonresourcesR

class EmergencyBannerUx3 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), EmergencyBannerView {

    /**
     * Null until setEmergencyBannerListener runs; every callback uses a safe call, so events
     * before then are dropped.
     */
    private var emergencyBannerListener: EmergencyBannerListener? = null
    private val binding: EmergencyBannerBinding

    /**
     * Null until the first updateBannerState, so show and attach have nothing to start before a
     * state is set.
     */
    private var animation: ValueAnimator? = null

    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.emergency_banner, this, true)
        // Inflating with attachToRoot true adds the layout as children of this view; during
        // construction there is no parent, so rootView is this view and the binding finds those
        // children.
        binding = EmergencyBannerBinding.bind(rootView)
    }

    override fun onAttachedToWindow() {
        // The listener hears about attachment before the framework's attach work runs and before
        // the animator restarts.
        emergencyBannerListener?.onEmergencyBannerAttachedToWindow()
        super.onAttachedToWindow()
        // The animator was cancelled on detach; starting it only when it is not already started
        // avoids restarting a cycle that is running.
        animation?.takeUnless { it.isStarted }?.start()
    }

    override fun onDetachedFromWindow() {
        emergencyBannerListener?.onEmergencyBannerDetachedFromWindow()
        // Cancelling stops update callbacks from recolouring a view that is off screen; the
        // animator stays in the field for the next attach.
        animation?.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Make Emergency Banner visible and start background animation.
     */
    override fun show() {
        visibility = VISIBLE
        // Starts nothing until a state has built an animator.
        animation?.start()
    }

    /**
     * Hide Emergency Banner.
     */
    override fun hide() {
        // Only visibility changes; the animator keeps running until the view is detached or a new
        // state replaces it.
        visibility = GONE
    }

    override fun getView(): View {
        return this
    }

    override fun setEmergencyBannerListener(listener: EmergencyBannerListener) {
        this.emergencyBannerListener = listener
        // The click handler reads the field at click time, so a later call with another listener
        // takes over without any extra wiring.
        binding.imageShowEmergencyOverlay.setOnClickListener {
            this@EmergencyBannerUx3.emergencyBannerListener?.onMaximise()
        }
    }

    override fun updateBannerState(alarm: Alarm, singleActiveSiren: String?) {
        updateBackgroundAnimation(getBackgroundAnimation(alarm))
        binding.textEmergencyMessage.text = getBannerText(alarm)
        // The maximise button shows only while the emergency is live; once the alarm is cancelled
        // or closed it disappears and onMaximise can no longer fire.
        binding.imageShowEmergencyOverlay.isVisible = alarm.state.equalsAny(ACTIVATED, PSAP_CONTACTED)
    }

    /**
     * Both panic entry points throw, so callers of this implementation must send only Alarm
     * states.
     */
    override fun updateBannerState(panicState: PanicState, singleActiveSiren: String?) {
        throw IllegalStateException("Panic state unsupported in UX3")
    }

    override fun showDeactivatePanicState(singleDeactivatedSiren: String?) {
        throw IllegalStateException("Panic state unsupported in UX3")
    }

    private fun updateBackgroundAnimation(animation: EmergencyBannerAnimation) {
        // Each call cancels the previous animator, then builds and starts a new one, kept in the
        // field for show() to start. With 2000 ms per pass and REVERSE, one full colour cycle takes
        // 4000 ms and repeats indefinitely.
        this.animation?.cancel()
        this.animation = ValueAnimator.ofObject(ArgbEvaluator(), animation.startColor, animation.endColor).apply {
            duration = animation.animationSpeedMs
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            addUpdateListener { animator -> binding.emergencyBanner.setBackgroundColor(animator.animatedValue as Int) }
            start()
        }
    }

    /**
     * Live states (ACTIVATED, PSAP_CONTACTED) share the activated colour pair and finished states
     * share the cancelled pair; colours are read from theme attributes on every call, so each new
     * state uses the current theme.
     */
    private fun getBackgroundAnimation(bannerState: Alarm): EmergencyBannerAnimation {
        return when (bannerState.state) {
            ACTIVATED, PSAP_CONTACTED -> EmergencyBannerAnimation(
                startColor = AttrUtil.getColorFromAttr(context, commonresourcesR.attr.emergencyBannerBackgroundActivatedUpper),
                endColor = AttrUtil.getColorFromAttr(context, commonresourcesR.attr.emergencyBannerBackgroundActivatedLower),
                animationSpeedMs = ANIMATION_SPEED_MS
            )
            CANCELLED, CLOSED -> EmergencyBannerAnimation(
                startColor = AttrUtil.getColorFromAttr(context, commonresourcesR.attr.emergencyBannerBackgroundCancelledUpper),
                endColor = AttrUtil.getColorFromAttr(context, commonresourcesR.attr.emergencyBannerBackgroundCancelledLower),
                animationSpeedMs = ANIMATION_SPEED_MS
            )
        }
    }

    /**
     * Chooses the message by alarm state first and alarm subtype second; for example an ACTIVATED
     * EmergencyResponse of type FIRE gets the response template with the fire label as its
     * argument.
     */
    private fun getBannerText(alarm: Alarm): String {
        return when (alarm.state) {
            // A DirectDispatch type is mapped by enum name, so a name with no matching
            // EmergencyResponseType makes valueOf throw IllegalArgumentException.
            ACTIVATED -> when (alarm) {
                is Siren -> resources.getString(commonresourcesR.string.ac71da3b16e793dad8662e246c8691efa)
                is EmergencyResponse -> resources.getString(commonresourcesR.string.ac3a97ebdc999d05e048e03507c8d4829,
                    getEmergencyResponseTypeStringRepresentation(alarm.type))
                // A direct dispatch is shown as the emergency response of the same type.
                is Alarm.DirectDispatch -> resources.getString(commonresourcesR.string.ac3a97ebdc999d05e048e03507c8d4829,
                    getEmergencyResponseTypeStringRepresentation(EmergencyResponseType.valueOf(alarm.type.name)))
            }
            // A siren alarm has no state in which the dispatcher has been contacted; receiving one
            // here throws instead of showing text.
            PSAP_CONTACTED -> when (alarm) {
                is Siren -> throw IllegalStateException("PSAP_CONTACTED expected only for direct dispatch. Provided alarm type: ${alarm::class.simpleName}")
                is EmergencyResponse, is Alarm.DirectDispatch -> resources.getString(commonresourcesR.string.a5d215feac55e53188ac2dd4cc24e60f1)
            }
            // Siren alarms get the same text whether cancelled or closed; only responses and
            // direct dispatches tell the two states apart.
            CANCELLED -> when (alarm) {
                is Siren -> resources.getString(commonresourcesR.string.a2c1394001ddf2eae850b7e0b9277dc7d)
                is EmergencyResponse, is Alarm.DirectDispatch -> resources.getString(commonresourcesR.string.a9fd68ed1559fccfb128c327509d3c3cb)
            }
            CLOSED -> when (alarm) {
                is Siren -> resources.getString(commonresourcesR.string.a2c1394001ddf2eae850b7e0b9277dc7d)
                is EmergencyResponse, is Alarm.DirectDispatch -> resources.getString(commonresourcesR.string.a2a626e1d72c5cefc8e60beeaec174616)
            }
        }
    }

    /**
     * Returns the localised label for a response type, used as the format argument of the
     * activated response message; the when has no else branch, so adding a type means adding a
     * branch here.
     */
    private fun getEmergencyResponseTypeStringRepresentation(type: EmergencyResponseType): String {
        return resources.getString(
            when (type) {
                FIRE -> commonresourcesR.string.a8637c7f33792d721fe2e08de9cad22c6
                POLICE -> commonresourcesR.string.a5dac73aa49b9ccaca4b9b0d0ef615d10
                MEDICAL -> commonresourcesR.string.af56d3ac87947a6896decc17ece6b0ed4
            }
        )
    }

    companion object {
        /**
         * Length of one pass from start colour to end colour, shared by both state palettes.
         */
        private const val ANIMATION_SPEED_MS: Long = 2000
    }
}
