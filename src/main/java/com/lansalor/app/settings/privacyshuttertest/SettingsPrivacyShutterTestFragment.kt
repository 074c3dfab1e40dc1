/*
 * Runs a privacy shutter test screen for one camera. It shows the camera's live stream, a switch
 * that opens or closes the shutter in test mode, and a microphone level meter. createPresenter
 * looks up the camera from the arguments bundle, and onResume needs that camera to build the
 * stream layout once per view. User toggles go to the listener as test modes, and onPause sends
 * AUTO. The view callbacks hop to the UI thread to sync the switch, bind or release the player
 * session, and show the update progress, which also blocks back navigation.
 */
package com.lansalor.app.settings.privacyshuttertest

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsPrivacyShutterTestBinding
import com.lansalor.app.settings.SettingsImageMarginsProvider
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.app.stream.player.IjkStreamSession
import com.lansalor.app.utils.AudioLevelMetaDataController
import com.lansalor.app.utils.extension.fragment.runOnUiThread
import com.lansalor.app.widget.player.record.StreamMode
import com.lansalor.app.widget.player.record.VideoViewLayout
import com.lansalor.app.widget.player.record.VideoViewLayoutUX3
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.camera.privacyshuttertest.PrivacyShutterMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Subclasses override isInProductTour to pick between the product tour texts and the device
 * utilities texts with a toolbar.
 */
open class SettingsPrivacyShutterTestFragment : BaseSettingsViewFragment(R.layout.settings_privacy_shutter_test),
    SettingsPrivacyShutterTestView,
    AudioLevelMetaDataController.OnAudioLevelChangedListener {

    companion object {
        val TAG = SettingsPrivacyShutterTestFragment::class.java.name
        const val WAIT_TIME_MS = 5000L
    }

    private var _binding: SettingsPrivacyShutterTestBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding
        get() = _binding!!

    private var mVideoContainer: LinearLayout? = null
    private var mVideoViewLayout: VideoViewLayout? = null
    private var mCameraInfo: CameraInfo? = null

    /**
     * True from onShowShutterUpdating until onStopShutterUpdating, and cleared on every resume;
     * while true, allowBackPressed refuses back navigation.
     */
    private var isShutterStateUpdateRunning = false

    /**
     * Set back to true in onDestroyView, so a recreated view builds a new stream layout on its
     * next resume.
     */
    private var firstResume = true
    /**
     * The first back press consumes the event to send a cancel and navigate; any later press falls
     * through to the base handling.
     */
    private var hasBackBeenPressed = false

    private var onPrivacyShutterChangedListener: OnPrivacyShutterChangedListener? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        rootView?.apply {
            _binding = SettingsPrivacyShutterTestBinding.bind(this)
        }
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Clears a stale flag, so back navigation is not left blocked after the fragment returns.
        isShutterStateUpdateRunning = false
        // Do not start the video stream on multiple resume calls. Just do this on the first time for each view
        if (firstResume) {
            val scrollView = binding.settingsPrivacyShutterTestScrollview

            // mCameraInfo is only assigned in createPresenter; while it is null, firstResume stays
            // true and each later resume tries again.
            if (mCameraInfo != null) {
                // The stream view is built once per view; later resumes skip this whole block.
                firstResume = false

                // Product tour mode shows the tour title and descriptions and hides the toolbar;
                // otherwise the device utilities descriptions and the toolbar are shown.
                binding.titleTestThePrivacyShield.visibility = if (isInProductTour()) View.VISIBLE else View.GONE
                binding.desc1ProductTour.visibility = if (isInProductTour()) View.VISIBLE else View.GONE
                binding.desc2ProductTour.visibility = if (isInProductTour()) View.VISIBLE else View.GONE
                binding.desc1DeviceUtilities.visibility = if (isInProductTour()) View.GONE else View.VISIBLE
                binding.desc2DeviceUtilities.visibility = if (isInProductTour()) View.GONE else View.VISIBLE
                binding.arloToolbar.visibility = if (isInProductTour()) View.GONE else View.VISIBLE

                mVideoViewLayout = VideoViewLayoutUX3(
                    activity, mCameraInfo, StreamMode.PRIVACY_SHUTTER_TEST, false,
                    true
                )
                mVideoViewLayout?.setBlockableScrollView(scrollView)
                // Audio levels from the stream arrive in onAudioLevelChanged.
                mVideoViewLayout?.setAudioLevelChangedListener(this)
                mVideoViewLayout?.setId(mCameraInfo!!.deviceId)
                mVideoContainer = binding.privacyShutterTestVideoViewLayoutContainer
                mVideoContainer?.apply {
                    addView(mVideoViewLayout)
                }
                setupViewContainerMargins()

                binding.privacyShutterTestSwitchShutter.apply {
                    // This also fires when onUpdatePrivacyShutterUI sets isChecked from code, so
                    // the labels and the mute state follow both user and remote changes.
                    setOnCheckedChangeListener { buttonView, isChecked ->
                        binding.shutterTestSwitchLabel.text = if (isChecked) getString(com.lansalor.commonresources.R.string.ae15497d58f30cc4d7bbddc15f176eeeb) else getString(com.lansalor.commonresources.R.string.a97c0cc64b2b277346f3a97c981d96044)
                        binding.textViewMicOnOff.text = if (isChecked) getString(com.lansalor.commonresources.R.string.common_word_cap_on) else getString(R.string.product_intro_camera_choice_mic_status_off_title)
                        // An unchecked switch, meaning a closed shutter, shows the meter as muted.
                        binding.audioMeterView.setIsMuted(!isChecked)

                        // Only a real touch sends a new mode; without this check, a state pushed
                        // in by onUpdatePrivacyShutterUI would be echoed back to the listener.
                        if (buttonView?.isPressed == true) {
                            updatePrivacyShutterMode()
                        }
                    }
                }
            }
        }
    }

    override fun onBackPressed(): Boolean {
        return if (!hasBackBeenPressed) {
            hasBackBeenPressed = true

            // Returning true right away consumes the press while the coroutine sends the cancel
            // and then navigates back.
            CoroutineScope(Dispatchers.Main).launch {
                onPrivacyShutterChangedListener?.onCancelPrivacyShutterTest()
                super.onBack()
            }
            true
        } else {
            super.onBackPressed()
        }
    }

    override fun allowBackPressed(): Boolean = !isShutterStateUpdateRunning

    override fun onPause() {
        // Sends AUTO whenever the fragment leaves the foreground, so the camera does not stay in a
        // test mode.
        onPrivacyShutterChangedListener?.onPrivacyShutterChanged(PrivacyShutterMode.AUTO)
        super.onPause()
    }

    private fun updatePrivacyShutterMode() {
        // A checked switch maps to TEST_MODE_OPEN and an unchecked one to TEST_MODE_CLOSED.
        onPrivacyShutterChangedListener?.onPrivacyShutterChanged(
            if (binding.privacyShutterTestSwitchShutter.isChecked) PrivacyShutterMode.TEST_MODE_OPEN else PrivacyShutterMode.TEST_MODE_CLOSED
        )
    }

    private fun setupViewContainerMargins() {
        // Only a camera with an aspect ratio of exactly 1.0f gets the settings image margins; any
        // other ratio keeps the container's existing layout params.
        if (mCameraInfo != null && mCameraInfo!!.aspectRatio == 1.0f && context != null) {
            mVideoContainer!!.layoutParams = SettingsImageMarginsProvider.getSettingsImageMargins(requireContext(), mVideoContainer!!.layoutParams as ViewGroup.MarginLayoutParams)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setupViewContainerMargins()
        // Called after the margins are reapplied, so the stream view resizes to the new
        // orientation or size.
        mVideoViewLayout?.resetWidth()
    }

    override fun createPresenter(bundle: Bundle): SettingsPresenter<*>? {
        // UNIQUE_ID wins when both keys are present. No presenter is made when neither key exists
        // or the lookup returns no camera, and in that case onResume never builds the stream.
        return when {
            bundle.containsKey("com.lansalor.app.UNIQUE_ID") -> {
                mCameraInfo = DeviceUtils.getInstance().getCameraByUniqueId(bundle.getString("com.lansalor.app.UNIQUE_ID"))
                mCameraInfo?.let { SettingsPrivacyShutterTestPresenter(it) }
            }

            bundle.containsKey("com.lansalor.app.CAMERA_ID") -> {
                mCameraInfo = DeviceUtils.getInstance().getCamera(bundle.getString("com.lansalor.app.CAMERA_ID"))
                mCameraInfo?.let { SettingsPrivacyShutterTestPresenter(it) }
            }

            else -> null
        }
    }

    /**
     * Interface callbacks
     */

    override fun setOnPrivacyShutterChangedListener(onPrivacyShutterChangedListener: OnPrivacyShutterChangedListener) {
        // Until this is set, every call to the listener is a safe call and is silently dropped.
        this.onPrivacyShutterChangedListener = onPrivacyShutterChangedListener
    }

    /**
     * Privacy shutter mode state was updated while in test mode, update UI and video view layout
     *
     * @param isOpen status of new privacy shutter mode
     */
    override fun onUpdatePrivacyShutterUI(isOpen: Boolean) {
        runOnUiThread {
            // This triggers the switch's change listener, which updates the labels, but the
            // isPressed check keeps the mode from being sent again.
            binding.privacyShutterTestSwitchShutter.isChecked = isOpen

            // refresh video view layout
            mVideoViewLayout?.refresh()
        }
    }

    override fun onStartVideoStream(deviceId: String?, mSession: IjkStreamSession?) {
        runOnUiThread {
            mVideoViewLayout?.bindPlayerSession(mSession)
        }
    }

    override fun onStopVideoStream() {
        runOnUiThread {
            mVideoViewLayout?.release()
        }
    }

    override fun onShowShutterUpdating() {
        runOnUiThread {
            isShutterStateUpdateRunning = true
            // The flag changes even when the view is hidden, so back blocking still works; only
            // the widgets are left alone.
            if (isVisible) {
                binding.progressBarShutterUpdate.visibility = View.VISIBLE
                binding.privacyShutterTestSwitchShutter.isEnabled = false
            }
        }
    }

    override fun onStopShutterUpdating() {
        runOnUiThread {
            isShutterStateUpdateRunning = false
            if (isVisible) {
                binding.progressBarShutterUpdate.visibility = View.INVISIBLE
                binding.privacyShutterTestSwitchShutter.isEnabled = true
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        mVideoViewLayout = null
        mVideoContainer = null
        firstResume = true
    }

    override fun onAudioLevelChanged(audioLevelDb: Int) {
        // Tied to the view's lifecycle, so pending updates are cancelled when the view is
        // destroyed and dropped when no view exists. Each level is shown 750 ms after it arrives.
        viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch(Dispatchers.Main) {
            delay(750L)
            binding.audioMeterView.setDecibelValue(audioLevelDb)
        }
    }

    /**
     * The base fragment defaults to the device utilities presentation.
     */
    open fun isInProductTour() = false

}
