/*
 * Inflates a view-live-camera control and forwards taps on it to a caller-supplied callback,
 * logging each tap first. Until setCallback is called, taps have no effect; each later call
 * replaces the previous listener.
 */
package com.lansalor.app.feed.ui.layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.lansalor.app.databinding.FeedViewLiveCameraBinding
import com.lansalor.logger.ArloLog

class FeedViewLiveCameraTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defaultStyle: Int = 0
) : LinearLayout(
    context,
    attrs,
    defaultStyle) {
    private val TAG = FeedViewLiveCameraTextView::class.java.name
    private val binding: FeedViewLiveCameraBinding =
        FeedViewLiveCameraBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Each call installs a new click listener on the same view, so only the most recently supplied
     * callback runs.
     */
    fun setCallback(callback: () -> Unit) {
        binding.viewLiveCamera.setOnClickListener {
            ArloLog.d(TAG, "View Live Camera selected")
            callback.invoke()
        }
    }
}
