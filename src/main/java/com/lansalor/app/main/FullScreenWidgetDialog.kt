/*
 * Shows a video layout full screen by taking it from its place on screen and returning it on
 * dismissal. Setting videoViewLayout waits until the dialog is started. It then records the
 * layout's original parent and layout params, moves the layout into the dialog's container and
 * turns fullscreen on. onDismiss uses the recorded parent and params to put it back and turns
 * fullscreen off. Pausing dismisses the dialog, so the layout is handed back when the screen goes
 * away.
 */
package com.lansalor.app.main

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope

import com.lansalor.app.databinding.FullscreenWidgetFragmentBinding
import com.lansalor.app.widget.player.record.VideoViewLayout
import com.lansalor.logger.ArloLog

import kotlinx.coroutines.Job

class FullScreenWidgetDialog : DialogFragment() {
    companion object {
        const val TAG = "FullScreenWidgetDialog"
    }

    private var _binding: FullscreenWidgetFragmentBinding? = null
    /**
     * Throws if read before onCreateView has created the binding.
     */
    private val binding get() = _binding!!

    private var videoLayout: VideoViewLayout? = null
    private var videoLayoutParent: ViewGroup? = null
    private var layoutParams: ViewGroup.LayoutParams? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FullscreenWidgetFragmentBinding.inflate(inflater, container, false)
        binding.root.keepScreenOn = true
        return binding.root
    }

    /**
     * The getter returns the stored layout only after the deferred setter has run, so reading it
     * right after an assignment can still give the previous value.
     */
    var videoViewLayout: VideoViewLayout?
        get() = videoLayout
        set(videoLayout) {
            setVideoViewLayoutWhenStarted(videoLayout)
        }

    /**
     * Waiting for STARTED ensures onCreateView has built the binding. A null layout, or one
     * without a parent, makes the cast throw, and the catch logs it.
     */
    private fun setVideoViewLayoutWhenStarted(videoLayout: VideoViewLayout?): Job = lifecycleScope.launchWhenStarted {
        try {
            this@FullScreenWidgetDialog.videoLayout = videoLayout
            this@FullScreenWidgetDialog.videoLayoutParent = videoLayout?.parent as ViewGroup
            this@FullScreenWidgetDialog.layoutParams = videoLayout.layoutParams

            videoLayoutParent?.removeView(videoLayout)
            binding.container.apply {
                removeAllViews()
                addView(videoLayout)
            }

            videoLayout.toggleFullscreen(true)
        } catch (e: Exception) {
            ArloLog.e(TAG, "VideoViewLayout initialization failure", e)
        }
    }


    override fun onPause() {
        super.onPause()
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        try {
            binding.container.removeView(videoLayout)
            // Re-adding with the saved params restores the sizing rules the layout had before it
            // was moved.
            videoLayoutParent?.addView(videoLayout, layoutParams)

            // Take the player out of fullscreen mode if it is still in it
            val fullscreen =
                (videoLayout != null && videoLayout?.controller != null && videoLayout?.controller?.isFullscreen == true)
            if (fullscreen) {
                videoLayout?.onFullscreenClicked()
            }

        } catch (e: Exception) {
            ArloLog.e(TAG, "VideoViewLayout initialization failure", e)
        }
    }
}
