/*
 * A LinearLayout control bar for a camera's floodlight, holding an on/off switch, a brightness
 * slider and a battery icon. refresh copies state from cameraInfo into the views. User input goes
 * out through IjkPlayerController: flipping the switch calls enableFloodlight and enables the
 * slider, and releasing the slider sends setFloodlightBrightness and then notifies
 * OnFloodlightInteractionListener. When the camera reports it is not on a power source, slider
 * values within 3 of 80 snap to 80 with haptic feedback, and the battery icon shows while the
 * slider rests elsewhere. Until setController is called, user actions only change the views.
 */
package tv.danmaku.ijk.media.widget

import android.content.Context
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.Switch
import androidx.core.view.isVisible
import com.lansalor.app.R
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.app.widget.coachmarks.CoachMarkCloseHandler
import com.lansalor.app.widget.coachmarks.CoachMarkManager
import com.lansalor.devices.widget.coachmarks.CoachMarkType

class FloodlightBar(val cameraInfo: CameraInfo?, val mContext: Context,
                    var mOnFloodlightInteractionListener: OnFloodlightInteractionListener?) :
    LinearLayout(mContext), SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener {

    private var floodlightBrightnessSeekBar: SeekBar? = null
    private var ivOptimalFloodlightBattery: ImageView? = null
    private var floodlightOnOffToggle: Switch? = null
    /**
     * Snap window: progress 77 to 83 inclusive becomes 80, because the absolute difference is at
     * most 3.
     */
    private val OPTIMAL_BRIGHTNESS = 80
    private val OPTIMAL_BRIGHTNESS_SNAP_THRESHOLD = 3
    /**
     * Set after a snap has given haptic feedback, so dragging inside the window buzzes only on
     * entry; cleared once progress leaves the window.
     */
    private var hasSnappedToOptimalBrightness = false
    /**
     * Null until setController is called; every controller call is skipped while it is null.
     */
    private var controller: IjkPlayerController? = null


    init {
        LinearLayout.inflate(mContext, R.layout.floodlight_control_bar, this)
        setBackgroundResource(R.drawable.header_bar_background)
        gravity = Gravity.CENTER

        floodlightBrightnessSeekBar = findViewById(R.id.floodlightBrightnessSeekbar)
        ivOptimalFloodlightBattery = findViewById(R.id.ivOptimalFloodlightBattery)
        floodlightOnOffToggle = findViewById(R.id.floodlightOnOffToggle)

        // Disable brightness bar until user toggles light on
        floodlightBrightnessSeekBar?.isEnabled = false
        // The thumb stays hidden while the bar is disabled, and reappears when the light is
        // switched on.
        setBrightnessBarCircleIndicatorVisibility(false)

        floodlightBrightnessSeekBar?.setOnSeekBarChangeListener(this)
        floodlightOnOffToggle?.setOnCheckedChangeListener(this)
    }

    private fun setBrightnessBarCircleIndicatorVisibility(visibility: Boolean) {
        // Mutate the thumb so the alpha change doesn't affect other users of the shared drawable
        val indicatorAlpha = if (visibility) 255 else 0 // Opaque vs. Transparent
        (floodlightBrightnessSeekBar?.thumb?.mutate())?.alpha = indicatorAlpha
    }

    /**
     * A null value means brightness is unknown and leaves the slider unchanged. Setting progress
     * also runs onProgressChanged, so on battery a value such as 78 is shown as 80.
     */
    fun updateFloodlightBrightnessControl(newBrightnessValue: Int?) {
        if (newBrightnessValue == null) return

        floodlightBrightnessSeekBar?.progress = newBrightnessValue
    }

    fun updateFloodlightToggleControl(newFloodlightToggleValue: Boolean?) {
        if (newFloodlightToggleValue == null) return

        floodlightOnOffToggle?.setOnCheckedChangeListener(null) // Clear listener so we don't respond to programmatic update
        floodlightOnOffToggle?.isChecked = newFloodlightToggleValue
        // Re-add listener
        floodlightOnOffToggle?.setOnCheckedChangeListener(this)
        // Update UI to reflect floodlight toggle
        floodlightBrightnessSeekBar?.isEnabled = isCameraOnline() && newFloodlightToggleValue
        updateOptimalBrightnessIndicator()
        setBrightnessBarCircleIndicatorVisibility(newFloodlightToggleValue)
    }

    /**
     * Brightness is applied before the toggle, and the toggle is enabled only while the camera is
     * online. If isLightOn is null, the switch keeps its state, but the slider is disabled because
     * the == true check fails.
     */
    fun refresh() {
        val floodlightBrightness = cameraInfo?.floodlight?.brightness

        // Update brightness progress
        updateFloodlightBrightnessControl(floodlightBrightness)

        // Set disabled state of brightness seek bar
        floodlightBrightnessSeekBar?.let {
            val floodlightIsEnabled = isCameraOnline() && cameraInfo?.floodlight?.isLightOn == true
            it.isEnabled = floodlightIsEnabled
        }

        floodlightOnOffToggle?.isEnabled = isCameraOnline()
        val floodlightIsOn = cameraInfo?.floodlight?.isLightOn
        // Update light on/off toggle
        updateFloodlightToggleControl(floodlightIsOn)

        updateOptimalBrightnessIndicator()
    }

    fun updateCoachmark() {
        if (cameraInfo?.propertiesData?.isConnectedToPowerSource != null) {
            val coachMarkType = if (cameraInfo.propertiesData.isConnectedToPowerSource) CoachMarkType.EXPLAIN_FLOODLIGHT_BRIGHTNESS_SLIDER_POWERED_MODE
            else CoachMarkType.EXPLAIN_FLOODLIGHT_BRIGHTNESS_SLIDER_BATTERY_MODE
            if (CoachMarkManager.coachMarkDisplayIsNeeded(coachMarkType, cameraInfo)) {
                val coachMark = CoachMarkManager.generateCoachMark(context, coachMarkType)
                val coachMarkCloseHandler = CoachMarkCloseHandler(coachMarkType)
                // In powered mode with a non-null icon, the coach mark is anchored to the slider;
                // in every other case it is anchored to the battery icon.
                if (coachMarkType == CoachMarkType.EXPLAIN_FLOODLIGHT_BRIGHTNESS_SLIDER_POWERED_MODE && ivOptimalFloodlightBattery != null)
                    CoachMarkManager.displayCoachMark(floodlightBrightnessSeekBar as View, coachMark, null, coachMarkCloseHandler)
                else CoachMarkManager.displayCoachMark(ivOptimalFloodlightBattery as View, coachMark, null, coachMarkCloseHandler)
            }
        }
    }

    fun setController(controller: IjkPlayerController?) {
        this.controller = controller
    }

    private fun isCameraOnline(): Boolean {
        // A null cameraInfo, null propertiesData or any state other than available counts as
        // offline.
        return cameraInfo?.propertiesData?.connectionState == IBSNotification.ConnectionState.available
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Snap to the optimal brightness when running on battery
        val isChargingSource = cameraInfo?.propertiesData?.isConnectedToPowerSource
        // Snapping runs only when the power state is known and false; on power or with an unknown
        // state, the slider moves freely.
        isChargingSource?. let {
            if(!it) {
                // Example: dragging from 76 to 77 snaps to 80 and buzzes; moving on to 82 stays in
                // the window without a buzz; reaching 84 clears the flag.
                if (!shouldSnapToOptimalValue(progress)) hasSnappedToOptimalBrightness = false
                if (shouldSnapToOptimalValue(progress)) {
                    seekBar.progress = OPTIMAL_BRIGHTNESS
                    if (!hasSnappedToOptimalBrightness) {
                        seekBar.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                        hasSnappedToOptimalBrightness = true
                    }
                }
                updateOptimalBrightnessIndicator()
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        updateOptimalBrightnessIndicator()
    }

    /**
     * Brightness is sent only on release, not during the drag. On battery, the final value is
     * snapped again before it is sent.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        val isChargingSource = cameraInfo?.propertiesData?.isConnectedToPowerSource
        isChargingSource?. let {
            if(!it) {
                // Unlike the drag, this buzz fires on every release inside the window.
                if (shouldSnapToOptimalValue(seekBar.progress)) {
                    seekBar.progress = OPTIMAL_BRIGHTNESS
                    seekBar.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                }
            }
        }
        updateOptimalBrightnessIndicator()
        controller?.setFloodlightBrightness(seekBar.progress, null)

        mOnFloodlightInteractionListener?.onFloodlightBrightnessChanged(cameraInfo)
    }

    private fun shouldSnapToOptimalValue(progress: Int): Boolean {
        return (Math.abs(progress - OPTIMAL_BRIGHTNESS) <= OPTIMAL_BRIGHTNESS_SNAP_THRESHOLD)
    }

    /**
     * Only user toggles reach here, because updateFloodlightToggleControl detaches this listener
     * while it sets the switch.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Only respond to the floodlight toggle
        if (buttonView == floodlightOnOffToggle) {
            buttonView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)

            // Execute request to enable floodlight
            controller?.enableFloodlight(isChecked, null)

            // Find and set state on progress bar
            floodlightBrightnessSeekBar?.isEnabled = isChecked
            setBrightnessBarCircleIndicatorVisibility(isChecked)
            updateOptimalBrightnessIndicator()
        }
    }

    private fun updateOptimalBrightnessIndicator() {
        // Shown only when the power state is false rather than null and the progress is not 80: on
        // battery, 60 shows the icon and 80 hides it; on power it is always hidden.
        ivOptimalFloodlightBattery?.isVisible =
            cameraInfo?.propertiesData?.isConnectedToPowerSource == false &&
                    floodlightBrightnessSeekBar?.progress != OPTIMAL_BRIGHTNESS
    }

    /**
     * Called after each brightness release, once the value has been handed to the controller.
     */
    interface OnFloodlightInteractionListener {
        fun onFloodlightBrightnessChanged(cameraInfo: CameraInfo?)
    }
}
