/*
 * Builds a horizontal bar with a floodlight on/off switch and a brightness slider, and keeps it in
 * step with a camera's state. refresh reads cameraInfo's floodlight values, permissions and
 * properties to set each control's value, enabled state, alpha and thumb. User actions go to the
 * listener. While a request is pending, the switch is hidden behind a progress bar, and success or
 * error callbacks post back to restore it, resyncing from cameraInfo on error. On battery power,
 * the slider snaps to an optimal brightness of 80, and a warning icon shows whenever the slider
 * sits anywhere else.
 */
package com.lansalor.app.widget.player.stream

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Switch

import androidx.core.content.res.ResourcesCompat

import com.lansalor.app.R
import com.lansalor.app.widget.coachmarks.CoachMarkCloseHandler
import com.lansalor.app.widget.coachmarks.CoachMarkManager
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.widget.coachmarks.CoachMarkType
import com.lansalor.logger.ArloLog
import com.lansalor.ui.utils.AttrUtil
import com.google.android.material.slider.Slider
import kotlin.math.abs

/**
 * The constructor takes the camera and listener instead of an attribute set, so this view can only
 * be created in code, not inflated from XML.
 */
@SuppressLint("ViewConstructor")
class FloodlightBar(
    val cameraInfo: CameraInfo?,
    val mContext: Context,
    var mOnFloodlightBarInteractionListener: OnFloodlightBarInteractionListener?
) : LinearLayout(mContext), Slider.OnChangeListener, Slider.OnSliderTouchListener, CompoundButton.OnCheckedChangeListener{
    /**
     * These four views are looked up once in init and stay null only if the inflated layout lacks
     * the id.
     */
    private var floodlightBrightnessSlider: Slider? = null
    private var ivOptimalFloodlightBattery: ImageView? = null
    private var progressBar: ProgressBar? = null
    private var floodlightOnOffToggle: Switch? = null
    /**
     * Set once the slider has snapped to the optimal value during battery use, and cleared when
     * the value leaves the snap band, so the haptic buzz fires once per entry into the band.
     */
    private var hasSnappedToOptimalBrightness = false
    /**
     * Radius in pixels used whenever the thumb should be visible; a radius of 0 hides the thumb.
     */
    private val THUMB_RADIUS = mContext.resources.getDimension(R.dimen.floodlight_slider_thumb_radius).toInt()
    private val DISABLED_VIEW_ALPHA = 0.3f
    private val OPTIMAL_BRIGHTNESS = 80
    /**
     * With a threshold of 3 around 80, integer values 77 through 83 snap to 80.
     */
    private val OPTIMAL_BRIGHTNESS_SNAP_THRESHOLD = 3

    init {
        // Passing this as the root attaches the layout's children to the bar, which lets the
        // findViewById calls below find them.
        inflate(mContext, R.layout.floodlight_control_bar, this)
        setBackgroundResource(R.drawable.header_bar_background)
        floodlightBrightnessSlider = findViewById(R.id.floodlightBrightnessSlider)
        ivOptimalFloodlightBattery = findViewById(R.id.ivOptimalFloodlightBattery)
        floodlightOnOffToggle = findViewById(R.id.floodlightOnOffToggle)
        progressBar = findViewById(R.id.floodlight_progress_bar)

        // By default, slider should also start as disabled
        floodlightBrightnessSlider?.isEnabled = false
        // The thumb stays hidden until updateFloodlightToggleControl reports the light as on.
        setBrightnessBarCircleIndicatorVisibility(false)
        // Listeners
        floodlightBrightnessSlider?.addOnChangeListener(this)
        floodlightBrightnessSlider?.addOnSliderTouchListener(this)
        floodlightOnOffToggle?.setOnCheckedChangeListener(this)
    }

    /**
     * Hides the thumb by shrinking it to zero radius rather than changing its visibility.
     */
    private fun setBrightnessBarCircleIndicatorVisibility(on: Boolean) {
        floodlightBrightnessSlider?.thumbRadius = if (on) THUMB_RADIUS else 0
    }

    /**
     * Clamps to 5..100 before applying, e.g. 120 becomes 100, 2 becomes 5 and 57 stays 57. A null
     * brightness leaves the slider unchanged.
     */
    fun updateFloodlightBrightnessControl(brightness: Int?) {
        if (brightness != null) {
            floodlightBrightnessSlider?.value = if (brightness.toFloat() > 100) {
                100f
            } else if (brightness.toFloat() < 5) {
                5f
            } else {
                brightness.toFloat()
            }
        }
    }

    fun updateFloodlightToggleControl(floodLightIsOn: Boolean?) {
        // An unknown light state changes nothing, including the progress bar.
        if (floodLightIsOn == null) {
            return
        }
        // The listener is detached while isChecked is set from code, so this sync does not reach
        // onCheckedChanged and send a command back to the camera. It is reattached at the end.
        floodlightOnOffToggle?.setOnCheckedChangeListener(null)
        floodlightOnOffToggle?.isChecked = floodLightIsOn
        floodlightOnOffToggle?.isEnabled = isManualFloodlightUsageAllowed() && cameraInfo?.isFriendRole != true
        floodlightOnOffToggle?.setOnCheckedChangeListener(this)

        // The slider is usable only when manual control is allowed, the light is on and the user
        // is not in the friend role.
        floodlightBrightnessSlider?.isEnabled = isManualFloodlightUsageAllowed() && floodLightIsOn && cameraInfo?.isFriendRole != true
        floodlightOnOffToggle?.visibility = View.VISIBLE
        // Ends any pending-request state left by onCheckedChanged.
        progressBar?.visibility = View.GONE
        updateOptimalBrightnessIndicator()
        setBrightnessBarCircleIndicatorVisibility(floodLightIsOn)
    }

    /**
     * Brightness is applied first so the warning icon compares against the new value.
     * updateSliderUI runs last because it reads the slider's final enabled state to choose the
     * thumb and track tint.
     */
    fun refresh() {
        updateFloodlightBrightnessControl(cameraInfo?.floodlight?.brightness)
        cameraInfo?.apply {
            if (!isFriendRole) {
                floodlightBrightnessSlider?.let {
                    it.isEnabled = isManualFloodlightUsageAllowed() && floodlight?.isLightOn() == true
                }

                floodlightOnOffToggle?.let {
                    it.isEnabled = isManualFloodlightUsageAllowed()
                }
            } else {
                floodlightBrightnessSlider?.let {
                    it.isEnabled = false
                }

                floodlightOnOffToggle?.let {
                    it.isEnabled = false
                }
            }
        }
        // This returns early when the light state is null, leaving the enabled states set above in
        // place.
        updateFloodlightToggleControl(cameraInfo?.floodlight?.isLightOn())
        updateOptimalBrightnessIndicator()
        updateSliderUI()
        // The controls are dimmed to 0.3 alpha whenever manual use is not allowed, even if they
        // are still visible.
        val alpha = if (isManualFloodlightUsageAllowed()) {
            1.0f
        } else {
            DISABLED_VIEW_ALPHA
        }
        floodlightBrightnessSlider?.alpha = alpha
        floodlightOnOffToggle?.alpha = alpha
    }


    /**
     * Returns true only when a coach mark was displayed. It returns false when the power-source
     * state is unknown or the manager reports that the mark is not needed. The powered-mode mark
     * anchors on the slider and the battery-mode mark anchors on the warning icon.
     */
    fun showCoachmark(): Boolean {
        val powerSourceStatus = cameraInfo?.propertiesData?.isConnectedToPowerSource
        if (powerSourceStatus != null) {
            val coachMarkType = if (powerSourceStatus) {
                CoachMarkType.EXPLAIN_FLOODLIGHT_BRIGHTNESS_SLIDER_POWERED_MODE
            } else {
                CoachMarkType.EXPLAIN_FLOODLIGHT_BRIGHTNESS_SLIDER_BATTERY_MODE
            }

            if (CoachMarkManager.coachMarkDisplayIsNeeded(coachMarkType, cameraInfo as ArloSmartDevice)) {
                val coachMark = CoachMarkManager.generateCoachMark(context, coachMarkType)
                var coachMarkCloseHandler = CoachMarkCloseHandler(coachMarkType)
                if (coachMarkType == CoachMarkType.EXPLAIN_FLOODLIGHT_BRIGHTNESS_SLIDER_POWERED_MODE && ivOptimalFloodlightBattery != null) {
                    CoachMarkManager.displayCoachMark( floodlightBrightnessSlider!!, coachMark, null, coachMarkCloseHandler)
                } else {
                    CoachMarkManager.displayCoachMark(ivOptimalFloodlightBattery!!, coachMark, null, coachMarkCloseHandler)
                }
                return true
            }
        }
        return false
    }

    fun updateSliderRange() {
        // Without a floodlight capability, the slider keeps its current range and step.
        cameraInfo?.getDeviceCapabilities()?.floodlight?.let { floodlightCapability ->
            floodlightBrightnessSlider?.valueFrom = floodlightCapability.brightness1.min.toFloat()
            floodlightBrightnessSlider?.valueTo = floodlightCapability.brightness1.max.toFloat()
            floodlightBrightnessSlider?.stepSize = floodlightCapability.brightness1.step.toFloat()
        }
    }

    /**
     * A null privacy flag, connection state or no-battery flag counts as not allowed, because each
     * check needs an explicit false or an exact match.
     */
    private fun isManualFloodlightUsageAllowed(): Boolean {
        val canAdjustFloodlight = cameraInfo?.permissions?.canAdjustFloodlight()
        return cameraInfo != null && canAdjustFloodlight == true &&
                !(cameraInfo.propertiesData?.isPrivacyActive != false ||
                        cameraInfo.propertiesData?.connectionState != IBSNotification.ConnectionState.available ||
                        cameraInfo.propertiesData?.isConnectedToPowerSourceAndNoBattery != false)
    }

    /**
     * For example, 78 gives a distance of 2, which is within 3 and snaps, while 84 gives 4 and
     * does not.
     */
    private fun shouldSnapToOptimalValue(value: Int) =
        abs(value - OPTIMAL_BRIGHTNESS) <= OPTIMAL_BRIGHTNESS_SNAP_THRESHOLD

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (buttonView == floodlightOnOffToggle) {
            // Turning the light off disables the slider at once. Turning it on may show the coach
            // mark first.
            if(!isChecked) {
                floodlightBrightnessSlider?.isEnabled = false
            } else {
                showCoachmark()
            }

            buttonView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            // The switch is swapped for the spinner until a callback arrives. The success callback
            // is empty here, so on success the spinner goes away only when
            // updateFloodlightToggleControl later runs with a known light state.
            progressBar?.visibility = View.VISIBLE
            buttonView.visibility = View.INVISIBLE
            mOnFloodlightBarInteractionListener?.onFloodlightLightEnabled(
                isChecked,
                callback = {},
                errorCallback = { errorMessage ->
                    ArloLog.w(TAG, errorMessage)
                    resetSwitch()
                })
        }
    }

    private fun resetSwitch() {
        // Posting runs the reset on the UI thread even when the error callback arrives from
        // elsewhere. The switch is set back to the camera's stored state with its listener
        // detached, so the revert sends no new command.
        this@FloodlightBar.post {
            val isLightOn = cameraInfo?.floodlight?.isLightOn()
            if (isLightOn != null) {
                floodlightOnOffToggle?.setOnCheckedChangeListener(null)
                floodlightOnOffToggle?.isChecked = isLightOn
                floodlightOnOffToggle?.setOnCheckedChangeListener(this@FloodlightBar)
            }
            this.progressBar?.visibility = View.GONE
            this.floodlightOnOffToggle?.visibility = View.VISIBLE
        }
    }

    private fun resetSlider() {
        // Restores the slider to the camera's stored brightness, clamped as in
        // updateFloodlightBrightnessControl, and ends the pending state.
        this.post {
            val brightness = cameraInfo?.floodlight?.brightness
            if (brightness != null) {
                updateFloodlightBrightnessControl(brightness)
            }
            this.progressBar?.visibility = View.GONE
            this.floodlightOnOffToggle?.visibility = View.VISIBLE
        }
    }

    private fun updateOptimalBrightnessIndicator() {
        ivOptimalFloodlightBattery?.let {
            // The warning appears only when the camera is known to be on battery (false, not null)
            // and the slider is not exactly at 80.
            val showWarning = (cameraInfo?.propertiesData?.isConnectedToPowerSource == false) && (floodlightBrightnessSlider?.value != OPTIMAL_BRIGHTNESS.toFloat())
            it.visibility = if (showWarning) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    fun onFloodlightBrightnessChangeCallback() {
        // This is the brightness success path, posted so the views change on the UI thread.
        this@FloodlightBar.post {
            this.progressBar?.visibility = View.GONE
            this.floodlightOnOffToggle?.visibility = View.VISIBLE
        }
    }

    private fun updateSliderUI() {
        val isEnabled = floodlightBrightnessSlider?.isEnabled ?: false
        if (isEnabled) {
            floodlightBrightnessSlider?.thumbRadius = THUMB_RADIUS
            val context = context
            val colorAccentResId = AttrUtil.getResourceFromAttr(context, android.R.attr.colorAccent)
            val colorStateList: ColorStateList? =
                ResourcesCompat.getColorStateList(resources, colorAccentResId, context.theme)
            // If the accent color list cannot be resolved, the method returns and keeps the
            // previous track tint.
            floodlightBrightnessSlider?.trackActiveTintList = colorStateList ?: return
        } else {
            floodlightBrightnessSlider?.thumbRadius = 0
            floodlightBrightnessSlider?.trackActiveTintList =
                ColorStateList.valueOf(AttrUtil.getColorFromAttr(mContext, com.lansalor.commonresources.R.attr.uiColorSliderTrack))
        }
    }

    override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
        cameraInfo?.apply {
            // Snapping applies only on battery power. The value is truncated to an integer first,
            // so 76.9 becomes 76, which is outside the band.
            if (propertiesData?.isConnectedToPowerSource == false) {
                // Leaving the band re-arms the haptic buzz for the next time the value enters it.
                if (!shouldSnapToOptimalValue(value.toInt())) {
                    hasSnappedToOptimalBrightness = false
                }
                if (shouldSnapToOptimalValue(value.toInt())) {
                    slider.value = OPTIMAL_BRIGHTNESS.toFloat()
                    if (!hasSnappedToOptimalBrightness) {
                        // Perform haptic feedback
                        slider.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                        hasSnappedToOptimalBrightness = true
                    }
                }
                updateOptimalBrightnessIndicator()
            }
        }
    }

    override fun onStartTrackingTouch(slider: Slider) {
        updateOptimalBrightnessIndicator()
    }

    override fun onStopTrackingTouch(slider: Slider) {
        // The released value is read here, before the snap below. The spinner then replaces the
        // switch while the listener sends that value.
        val value = slider.value
        cameraInfo?.let {
            if (it.propertiesData?.isConnectedToPowerSource == false) {
                if (shouldSnapToOptimalValue(value.toInt())) {
                    slider.value = OPTIMAL_BRIGHTNESS.toFloat()
                    slider.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                }
            }
        }

        updateOptimalBrightnessIndicator()
        floodlightOnOffToggle?.visibility = View.INVISIBLE
        progressBar?.visibility = View.VISIBLE

        // Notify floodlight brightness value change
        mOnFloodlightBarInteractionListener?.onFloodlightBrightnessChanged(
            value.toInt(),
            callback = {
                this.onFloodlightBrightnessChangeCallback()
            },
            errorCallback = { errorMessage ->
                ArloLog.w(TAG, errorMessage)
                resetSlider()
            }
        )
    }

    /**
     * Each request carries a success and an error callback. The bar's pending-state cleanup
     * depends on the implementation invoking one of them.
     */
    interface OnFloodlightBarInteractionListener {
        fun onFloodlightBrightnessChanged(brightness: Int, callback: () -> Unit, errorCallback: (String) -> Unit)
        fun onFloodlightLightEnabled(enabled: Boolean, callback: () -> Unit, errorCallback: (String) -> Unit)
    }
}
