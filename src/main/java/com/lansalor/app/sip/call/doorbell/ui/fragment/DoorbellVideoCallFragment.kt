/*
 * Shows a doorbell video call: it binds the layout inflated by the parent call fragment and
 * exposes its views to that base class. It attaches a SurfaceView's surface to a pjsua2
 * VideoWindow, and detaches it again. The window can arrive from setVideoWindow before or after
 * the surface exists, so both paths call updateVideoWindow. While the first frame loads, a tinted
 * still camera image fills the progress view's background and zoom is disabled. newInstance packs
 * the call id and an optional square aspect flag into the arguments.
 */
package com.lansalor.app.sip.call.doorbell.ui.fragment

import android.content.pm.ActivityInfo
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible

import com.lansalor.app.R
import com.lansalor.app.databinding.FragmentDoorbellVideoCallBinding
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.serviceplan.provideServicePlanRepository
import com.lansalor.app.sip.call.doorbell.DoorbellCallHandler
import com.lansalor.app.sip.call.doorbell.ui.mvp.DoorbellVideoCallPresenter
import com.lansalor.app.sip.call.doorbell.ui.mvp.DoorbellVideoCallView
import com.lansalor.app.utils.glide.GlideApp
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

import org.pjsip.pjsua2.VideoWindow
import org.pjsip.pjsua2.VideoWindowHandle

class DoorbellVideoCallFragment :
    DoorbellCallFragment<DoorbellVideoCallView, DoorbellVideoCallPresenter>(R.layout.fragment_doorbell_video_call),
    DoorbellVideoCallView {

    /**
     * Set in onCreateView and cleared in onDestroyView. The binding getter throws outside that
     * span, so view accessors must only run while the view exists.
     */
    private var _binding: FragmentDoorbellVideoCallBinding? = null
    private val binding get() = requireNotNull(_binding)

    override val rootView get() = binding.doorbellCallRoot
    override val deviceNameView get() = binding.doorbellCallDeviceName
    override val callDurationView get() = binding.doorbellCallTimer
    override val speakerButton get() = binding.doorbellCallSpeakerButton
    override val emergencyButton get() = binding.doorbellCallEmergencyButton
    override val quickReplyMessageButton get() = binding.doorbellCallQrmButton
    override val muteButton get() = binding.doorbellCallMuteButton
    override val finishCallButton get() = binding.doorbellCallEndButton
    private val frameProgressBarView get() = binding.doorbellCallFrameProgress
    private val callVideoView get() = binding.doorbellCallVideoView

    /**
     * Pjsua2 video window that renders the incoming stream. It stays null until setVideoWindow
     * supplies one, and updateVideoWindow does nothing while it is null.
     */
    private var videoWindow: VideoWindow? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        // Binds to the view the superclass inflated from the layout passed to its constructor. If
        // that view is null, the binding stays null.
        rootView?.let { _binding = FragmentDoorbellVideoCallBinding.bind(it) }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Lets the user rotate freely during a video call.
        callFragmentHolder.setOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER)

        callVideoView.holder.addCallback(object: SurfaceHolder.Callback{
            override fun surfaceCreated(holder: SurfaceHolder) {}
            // Reattaches the surface on every size or format change. This also covers first
            // creation, because surfaceChanged follows surfaceCreated.
            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                ArloLog.d(this@DoorbellVideoCallFragment.TAG, "surfaceChanged")
                updateVideoWindow(true)
            }
            override fun surfaceDestroyed(holder: SurfaceHolder) = run {
                ArloLog.d(this@DoorbellVideoCallFragment.TAG, "surfaceDestroyed")
                // Hands the video window a null handle so it stops using the surface that is being
                // destroyed.
                updateVideoWindow(false)
            }
        })

        // takeIf drops a false flag, so the square layout applies only when the argument is true.
        arguments?.getBoolean(KEY_VIDEO_SQUARE, false)?.takeIf { it }?.let {
            callVideoView.apply {
                (layoutParams as? ConstraintLayout.LayoutParams)?.dimensionRatio = "1:1"
                parent?.requestLayout()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the surface while videoWindow is still set. Clearing the field first would turn
        // the detach into a no-op.
        updateVideoWindow(false)
        videoWindow = null
        _binding = null
    }

    override fun setFrameLoading(isLoading: Boolean) = run {
        frameProgressBarView.isVisible = isLoading
        // Pinch scaling is turned off while the frame is loading and turned back on when it
        // finishes.
        binding.doorbellCallVideoContainer.isScaleEnabled = isLoading.not()
    }

    override fun updateCameraImage(imageUrl: String, thumbnailUrl: String?) {
        GlideApp.with(this)
            .load(imageUrl)
            .thumbnail(GlideApp.with(this).load(thumbnailUrl))
            .into(
                object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        // mutate keeps the tint from changing drawable state shared with other
                        // users of the same image.
                        resource.mutate().also {
                            it.setTint(
                                ResourcesCompat.getColor(
                                    resources,
                                    R.color.doorbell_call_frame_overlay_background,
                                    activity?.theme
                                )
                            )
                            // SRC_OVER paints the overlay colour over the image, so that colour's
                            // alpha decides how much of the photo shows through.
                            it.setTintMode(PorterDuff.Mode.SRC_OVER)
                            frameProgressBarView.background = it
                        }
                    }
                }
            )
    }

    /**
     * Attaches right away. If the surface isn't ready yet, the later surfaceChanged callback
     * attaches it.
     */
    override fun setVideoWindow(videoWindow: VideoWindow?) {
        this.videoWindow = videoWindow
        updateVideoWindow(true)
    }

    private fun updateVideoWindow(show: Boolean) {
        // A fresh handle is built on every call; it carries either the current surface or null.
        val videoWindowHandle = VideoWindowHandle()
        if (show) videoWindowHandle.handle.setWindow(callVideoView.holder.surface)
        else videoWindowHandle.handle.setWindow(null)
        // Native errors are logged rather than rethrown, so a failed attach or detach doesn't
        // crash the call screen.
        try {
            ArloLog.d(TAG, "updateVideoWindow: trying to set surface to video window: videoWindow - $videoWindow")
            videoWindow?.setWindow(videoWindowHandle)
        } catch (ex: Exception) {
            ArloLog.e(TAG, "updateVideoWindow: Error during window set", ex)
        }
    }

    override fun createPresenter(callHandler: DoorbellCallHandler): DoorbellVideoCallPresenter {
        return DoorbellVideoCallPresenter(
            callHandler,
            provideServicePlanRepository(),
            provideUserLocationsRepository()
        )
    }

    companion object {
        const val KEY_VIDEO_SQUARE = "KEY_VIDEO_SQUARE"

        /**
         * The call id goes under a fixed key string, and isVideoSquare is read back in
         * onViewCreated.
         */
        fun newInstance(callId: String, isVideoSquare: Boolean): DoorbellVideoCallFragment {
            return DoorbellVideoCallFragment().apply {
                arguments = bundleOf(
                    "com.lansalor.app.UNIQUE_ID" to callId,
                    KEY_VIDEO_SQUARE to isVideoSquare
                )
            }
        }
    }
}
