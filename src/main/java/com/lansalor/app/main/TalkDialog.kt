/*
 * Hosts a talk view borrowed from a player inside a dialog and ties closing the dialog to stopping
 * that player's push-to-talk. The view is moved into the dialog's container when the view is
 * created and removed when it is destroyed. Both references come only through the two-argument
 * constructor, so a dialog rebuilt through the empty constructor dismisses itself.
 */
package com.lansalor.app.main

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.lansalor.app.databinding.TalkFragmentBinding
import com.lansalor.app.widget.camera.talk.BaseTalkView
import com.lansalor.app.widget.player.record.VideoViewLayout

/**
 * Shows a talk view over the windowed player. Closing or cancelling the dialog stops the
 * push-to-talk session of the player that opened it.
 */
class TalkDialog() : DialogFragment() {

    private var videoViewLayout: VideoViewLayout? = null
    private var talkView: BaseTalkView? = null

    private var _binding: TalkFragmentBinding? = null
    private val binding get() = _binding!!

    /**
     * The references are plain fields, not fragment arguments, so they are lost when the system
     * recreates the fragment.
     */
    constructor(videoViewLayout: VideoViewLayout, talkView: BaseTalkView) : this() {
        this.videoViewLayout = videoViewLayout
        this.talkView = talkView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog restored by the system has no talk view to show.
        if (talkView == null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = TalkFragmentBinding.inflate(inflater, container, false)
        talkView?.let { view ->
            (view.parent as? ViewGroup)?.removeView(view)
            binding.container.addView(view)
        }
        binding.name.text = videoViewLayout?.cameraInfo?.deviceName
        binding.close.setOnClickListener { videoViewLayout?.stopPTT() }
        return binding.root
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        videoViewLayout?.stopPTT()
    }

    override fun onDestroyView() {
        binding.container.removeAllViews()
        _binding = null
        super.onDestroyView()
    }
}
