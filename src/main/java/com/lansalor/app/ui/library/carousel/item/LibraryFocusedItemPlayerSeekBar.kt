/*
 * A FrameLayout implementing RecordingPlayerSeekBar for the focused library item: it inflates its
 * binding into itself, shows current and total time labels, and drives a seek bar scaled 0–100.
 * The player-facing setters are posted to the view's message queue, so callers on any thread get
 * their updates applied on the UI thread in posting order. While the user drags, isDragging blocks
 * incoming progress so the thumb does not jump back, and on release the listener receives the
 * chosen percentage. Touch events reach a listener only after setActionListener has been called;
 * before that they are dropped.
 */
package com.lansalor.app.ui.library.carousel.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.lansalor.app.R
import com.lansalor.app.databinding.ViewLibraryFocusedItemPlayerSeekbarBinding
import com.lansalor.app.ui.library.carousel.animateLibraryControlHide
import com.lansalor.app.ui.library.carousel.animateLibraryControlShow
import com.lansalor.app.ui.library.playback.RecordingPlayerSeekBar
import com.lansalor.app.utils.DateTimeUtils

class LibraryFocusedItemPlayerSeekBar(context: Context) : FrameLayout(context),
    RecordingPlayerSeekBar {
    /**
     * Set true on touch start and false on touch stop, and read inside posted runnables, so every
     * access happens on the UI thread.
     */
    private var isDragging = false
    private var actionListener: RecordingPlayerSeekBar.ActionListener? = null

    private val binding: ViewLibraryFocusedItemPlayerSeekbarBinding =
        ViewLibraryFocusedItemPlayerSeekbarBinding.inflate(
            LayoutInflater.from(context),
            this, true
        )

    /**
     * Swaps the thumb to a larger drawable for the duration of a drag and back to the small one on
     * release.
     */
    private val seekListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(bar: SeekBar, progress: Int, fromuser: Boolean) {
        }

        override fun onStartTrackingTouch(bar: SeekBar) {
            binding.seekBarPlayback.thumb =
                context.getDrawable(com.lansalor.commonresources.R.drawable.ic_custom_switch_thumb)
            actionListener?.onSeekTrackingTouchEvent(true)
            isDragging = true
        }

        // Tracking end is reported before the seek request; the seek passes the bar's 0–100
        // progress, e.g. 37 when the thumb sits at 37% of the bar.
        override fun onStopTrackingTouch(bar: SeekBar) {
            binding.seekBarPlayback.thumb =
                context.getDrawable(R.drawable.ic_custom_switch_thumb_small)
            actionListener?.onSeekTrackingTouchEvent(false)
            actionListener?.onSeekToPercent(
                bar.progress,
                this@LibraryFocusedItemPlayerSeekBar
            )
            // Cleared last, so progress updates resume only after the seek has been requested.
            isDragging = false
        }
    }

    init {
        // With max at 100, progress equals the percentage given to setProgressPercentage with no
        // scaling.
        binding.seekBarPlayback.max = 100
        binding.seekBarPlayback.setOnSeekBarChangeListener(seekListener)
    }

    override fun setCurrentTime(time: Long) {
        runOnUiThread {
            binding.textViewCurrent.text = formatTime(time)
        }
    }

    override fun setTotalTime(time: Long) {
        runOnUiThread {
            binding.textViewDuration.text = formatTime(time)
        }
    }

    override fun setProgressPercentage(percentage: Int) {
        runOnUiThread {
            // Updates that arrive mid-drag are discarded, not queued; the next update after
            // release takes effect.
            if (isDragging) return@runOnUiThread
            binding.seekBarPlayback.progress = percentage
        }
    }

    /**
     * Buffered progress is not shown by this bar.
     */
    override fun setBufferPercentage(percentage: Int) {
        // do nothing.
    }

    override fun setSeekBarEnabled(enabled: Boolean) {
        runOnUiThread {
            binding.seekBarPlayback.isEnabled = enabled
        }
    }

    override fun hide(animate: Boolean) {
        runOnUiThread {
            when (animate) {
                // With animation, GONE is applied only when the animation's finish callback runs.
                true -> animateLibraryControlHide(finishCallback = { this.visibility = View.GONE })
                false -> this.visibility = View.GONE
            }
        }
    }

    override fun show(animate: Boolean) {
        runOnUiThread {
            when (animate) {
                true -> animateLibraryControlShow(finishCallback = { this.visibility = View.VISIBLE })
                // Resets alpha to 1 as well as visibility, so the view is fully opaque whatever
                // alpha it had before.
                false -> this.showLayout()
            }
        }
    }

    override fun setActionListener(listener: RecordingPlayerSeekBar.ActionListener) {
        actionListener = listener
    }

    /**
     * Not posted like the other setters; the color is applied at once to both time labels.
     */
    fun setTextColor(@ColorRes textColorResId: Int) {
        val textColor = ContextCompat.getColor(context, textColorResId)
        binding.textViewCurrent.setTextColor(textColor)
        binding.textViewDuration.setTextColor(textColor)
    }

    // region Helper
    private fun formatTime(millis: Long): String = DateTimeUtils.generateTimeForPlayerFromMs(millis)

    /**
     * post enqueues even when already on the UI thread, so each update runs later rather than
     * inline.
     */
    private fun runOnUiThread(runnable: () -> Unit) {
        this.post { runnable.invoke() }
    }

    internal fun View.showLayout() {
        visibility = View.VISIBLE
        alpha = 1F
    }
    // endregion
}
