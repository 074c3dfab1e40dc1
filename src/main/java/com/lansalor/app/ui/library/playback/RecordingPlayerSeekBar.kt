package com.lansalor.app.ui.library.playback

/**
 * Seek bar contract driven by the player. Times are in milliseconds, and playback and buffer
 * positions are integer percentages set independently. A seek is reported once, as a percentage,
 * when tracking stops. onSeekTrackingTouchEvent reports separately when dragging starts and when
 * it ends.
 */
interface RecordingPlayerSeekBar {

    /**
     * Set the current time of playback.
     *
     * @param time Time in milliseconds.
     */
    fun setCurrentTime(time: Long)

    /**
     * Set the total play time.
     *
     * @param time Time in milliseconds.
     */
    fun setTotalTime(time: Long)

    /**
     * Set the progress of playback.
     *
     * @param percentage The percent.
     */
    fun setProgressPercentage(percentage: Int)

    /**
     * Set buffer percent for the seek bar
     *
     * @param percentage The percent.
     */
    fun setBufferPercentage(percentage: Int)

    /**
     * Enable (set to true) or disable (set to false) the seek bar.
     *
     * @param enabled a boolean, true enables the seek bar, false disables it.
     */
    fun setSeekBarEnabled(enabled: Boolean)

    /**
     * A listener on UI event from RecordingPlayerSeekBar.
     */
    interface ActionListener {

        /**
         * Invoked when seekbar stop tracking touch event, the track value will be used for seeking.
         *
         * @param progressPercentage progress percentage.
         * @param playerSeekBar      a [RecordingPlayerSeekBar] which triggered the event.
         */
        fun onSeekToPercent(progressPercentage: Int, playerSeekBar: RecordingPlayerSeekBar)

        /**
         * Invoked when tracking on the seekbar has started or stopped.
         *
         * @param isDragging true if tracking is started, and false if tracking is stopped.
         */
        fun onSeekTrackingTouchEvent(isDragging: Boolean)
    }

    /**
     * Sets an actionListener to listener on UI events from
     * RecordingPlayerSeekBar.
     *
     * @param listener a action listener.
     */
    fun setActionListener(listener: ActionListener)

    /**
     * Show seekbar.
     *
     * @param animate Whether show animation is needed, pass true to show a animation.
     */
    fun show(animate: Boolean)

    /**
     * Hide seekbar.
     *
     * @param animate Whether hide animation is needed, pass true to show a animation.
     */
    fun hide(animate: Boolean)

    /**
     * Set background color for the seekbar.
     *
     * @param color new background color.
     */
    fun setBackgroundColor(color: Int)

    /**
     * Return the measured height of seekbar.
     *
     * @return The measured height of the view.
     */
    fun getMeasuredHeight(): Int
}
