/*
 * Drives one YouTube video inside a fragment and acts as the player's initialization listener. If
 * the fragment is already resumed, the video loads as soon as initialization succeeds; otherwise
 * playOnResume cues it later. Playback is kept out of the last END_CUTOFF_MS milliseconds: each
 * time playing starts, a runnable is posted on uiHandler to pause and rewind shortly before the
 * end. Pausing, stopping or the video ending cancels that runnable. The player reference, the
 * loaded flag and the pending runnable are shared by the listeners and playOnResume.
 */
package com.lansalor.app.utils.youtube

import android.os.Handler
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer

class YouTubePlayerManager(
    private val videoId: String,
    internal val uiHandler: Handler,
    var isParentFragmentResumed: Boolean
) : YouTubePlayer.OnInitializedListener {

    /**
     * Null until initialization succeeds, so every use before then is a safe call that does
     * nothing.
     */
    private var youTubePlayerControl: YouTubePlayer? = null
    /**
     * Refreshed from the player each time playback starts; it is 0 until then.
     */
    private var videoDurationMillis = 0
    /**
     * Stops the video being loaded or cued twice. It is set by whichever of the success callback
     * or playOnResume loads it first.
     */
    private var isYouTubePlayerLoaded: Boolean = false

    /**
     * The stop currently posted on uiHandler, kept so the listeners can remove it. It is null when
     * no stop is pending.
     */
    private var videoStopRunnable: Runnable? = null

    override fun onInitializationSuccess(
        provider: YouTubePlayer.Provider, youTubePlayer: YouTubePlayer, wasRestored: Boolean,
    ) {
        ArloLog.d(TAG, "YouTube initialization success", true)
        youTubePlayerControl = youTubePlayer

        // If the fragment isn't resumed yet, loading is left to playOnResume, which cues the video
        // instead of starting it.
        if (isParentFragmentResumed) {
            youTubePlayer.loadVideo(videoId)
            isYouTubePlayerLoaded = true
        }

        youTubePlayer.setShowFullscreenButton(false)
        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL)

        youTubePlayerControl?.setPlaybackEventListener(object : YouTubePlayer.PlaybackEventListener {
            override fun onPlaying() {
                // Drops any stop from an earlier start, so only one stop is pending and it is
                // timed from the current position.
                videoStopRunnable?.let {
                    uiHandler.removeCallbacks(it)
                    videoStopRunnable = null
                }

                videoDurationMillis = youTubePlayerControl?.durationMillis ?: 0
                ArloLog.d(this@YouTubePlayerManager.TAG, "Video duration $videoDurationMillis ms")

                // For example, with a duration of 10000 and a position of 5000, the delay is 4900
                // ms and the stop fires near 9900. At a position of 9950 the result is -50, which
                // is within the cutoff, so playback stops at once. An unknown duration of 0 gives
                // a negative value and also stops at once.
                val remainingTime =
                    videoDurationMillis - (youTubePlayerControl?.currentTimeMillis ?: 0) - END_CUTOFF_MS

                if (remainingTime <= 0) {
                    ArloLog.d(this@YouTubePlayerManager.TAG, "Inside the cut off time. Stopping video.")
                    youTubePlayerControl?.pause()
                    youTubePlayerControl?.seekToMillis(0)
                } else {
                    // Rechecks isPlaying when it fires, so a stale post leaves a player that is no
                    // longer playing alone.
                    val videoStopRunnable = Runnable {
                        if (youTubePlayerControl?.isPlaying == true) {
                            ArloLog.d(this@YouTubePlayerManager.TAG, "Cut off time reached. Stopping video.")
                            youTubePlayerControl?.pause()
                            youTubePlayerControl?.seekToMillis(0)
                        }
                    }
                    ArloLog.d(this@YouTubePlayerManager.TAG, "Remaining time before cut off: $remainingTime")
                    uiHandler.postDelayed(videoStopRunnable, remainingTime.toLong())
                    // Stored in the field so that onPaused, onStopped and onVideoEnded can remove
                    // it from the handler.
                    this@YouTubePlayerManager.videoStopRunnable = videoStopRunnable
                }
            }

            override fun onStopped() {
                videoStopRunnable?.let {
                    uiHandler.removeCallbacks(it)
                    videoStopRunnable = null
                }
            }

            override fun onPaused() {
                videoStopRunnable?.let {
                    uiHandler.removeCallbacks(it)
                    videoStopRunnable = null
                }
            }

            override fun onBuffering(isBuffering: Boolean) {}
            override fun onSeekTo(newPositionMillis: Int) {}
        })

        youTubePlayerControl?.setPlayerStateChangeListener(object : YouTubePlayer.PlayerStateChangeListener {
            // Cancels any pending stop and rewinds, leaving an ended video paused at its start.
            override fun onVideoEnded() {
                videoStopRunnable?.let {
                    uiHandler.removeCallbacks(it)
                    videoStopRunnable = null
                }
                youTubePlayerControl?.pause()
                youTubePlayerControl?.seekToMillis(0)
            }

            override fun onError(errorReason: YouTubePlayer.ErrorReason) {}
            override fun onAdStarted() {}
            override fun onLoading() {}
            override fun onLoaded(videoId: String) {}
            override fun onVideoStarted() {}
        })
    }

    override fun onInitializationFailure(
        provider: YouTubePlayer.Provider, youTubeInitializationResult: YouTubeInitializationResult
    ) {
        ArloLog.e(TAG, "YouTube initialization failure: ${youTubeInitializationResult.name}")
    }

    /**
     * Does nothing before initialization succeeds or once the video is loaded. In the first case,
     * the later success callback loads the video if isParentFragmentResumed is true by then.
     */
    fun playOnResume() {
        youTubePlayerControl?.let {
            if (!isYouTubePlayerLoaded) {
                it.cueVideo(videoId)
                isYouTubePlayerLoaded = true
            }
        }
    }

    companion object {
        private const val END_CUTOFF_MS = 100
    }
}
