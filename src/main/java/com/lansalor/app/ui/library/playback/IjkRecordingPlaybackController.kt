/*
 * Drives playback of one recording URL through an IJK player session and records playback
 * measurement events for it. The session is created on the first play request, from either the
 * play control or play(), and is registered through setSession. When a recording item is present,
 * setSession also builds a measurement repo. Session state changes suspend the shared audio stream
 * while preparing or playing and forward PREPARING and PLAYING to the repo. Errors are added to
 * the repo and lift the audio suspension.
 */
package com.lansalor.app.ui.library.playback

import com.lansalor.app.feed.ui.base.BaseRecordingItem
import com.lansalor.app.stream.audio.AudioStreamManager
import com.lansalor.app.stream.base.BasePlayerSession
import com.lansalor.app.stream.error.Error
import com.lansalor.app.stream.player.IjkPlayerSession
import com.lansalor.app.ui.library.playback.repo.RecordingPlaybackMeasurementRepo
import com.lansalor.app.widget.player.record.RecordingViewLayout
import com.lansalor.app.widget.player.stream.IjkPlayerController
import com.lansalor.logger.ArloLog
import com.lansalor.app.logger.common.ArloContext

import android.content.Context

class IjkRecordingPlaybackController(
    recordingLayout: RecordingViewLayout,
    private val contentUrl: String,
    private val recordingPlaybackMeasurementRepoFactory: RecordingPlaybackMeasurementRepoFactory,
    private val baseRecordingItem: BaseRecordingItem?,
    private val context: Context
) : IjkPlayerController(recordingLayout) {

    /**
     * Null when no session is set, when no recording item was given, or after the user pauses.
     * Every measurement call uses a safe call, so events are then dropped.
     */
    private var recordingPlaybackMeasurementRepo: RecordingPlaybackMeasurementRepo? = null

    init{
        setId("")
        setOnVideoPlayerControlClickListener(object : OnVideoPlayerControlClickListener {
            override fun onVideoPlayerPlayClicked(controller: IjkPlayerController) {
                performPlay(contentUrl)
            }

            override fun onVideoPlayerPauseClicked(controller: IjkPlayerController) {
                performPause()
            }
        })
    }

    /**
     * Replaces any earlier repo with one for the new session, or with null when either the session
     * or the recording item is missing.
     */
    override fun setSession(session: BasePlayerSession?) {
        recordingPlaybackMeasurementRepo = if (session != null && baseRecordingItem != null) {
            recordingPlaybackMeasurementRepoFactory.create(baseRecordingItem, session)
        } else {
            null
        }
        super.setSession(session)
    }

    /**
     * Drops the repo, so later events for this session are not recorded. play reuses the existing
     * session and does not call setSession again, so the repo stays null.
     */
    override fun onPauseClicked() {
        recordingPlaybackMeasurementRepo = null
        super.onPauseClicked()
    }

    private fun performPlay(fileUrl: String) {
        // Only the first play creates a session; later calls restart the existing one.
        if (session == null) {
            val mPlayerSession = IjkPlayerSession(fileUrl, true, ArloContext.withNewTransId())
            ArloLog.d("IjkPlayerController", "mPlayerSession initialise in performPlay() function", true)
            mPlayerSession.addListener(object : IjkPlayerSession.OnPlayerSessionChangeListener {
                override fun onPlayerSessionStateChanged(session: BasePlayerSession, state: BasePlayerSession.State?) {
                    AudioStreamManager.getInstance().setSuspended(state == BasePlayerSession.State.PLAYING || state == BasePlayerSession.State.PREPARING)
                    handleMeasurement(state)
                }

                override fun onPlayerSessionError(session: BasePlayerSession, error: Error) {
                    recordingPlaybackMeasurementRepo?.addRecordingPlaybackErrorEvent(error)
                    AudioStreamManager.getInstance().setSuspended(false)
                }

                override fun onPlayerSessionBufferingUpdate(session: BasePlayerSession, isBuffering: Boolean) {
                }
            })
            this.setSession(mPlayerSession)
        }
        session?.start()
    }


    private fun handleMeasurement(state: BasePlayerSession.State?) {
        when(state) {
            BasePlayerSession.State.PREPARING -> {
                recordingPlaybackMeasurementRepo?.addRecordingPlayBackPreparingStartedEvent()
            }
            BasePlayerSession.State.PLAYING -> {
                recordingPlaybackMeasurementRepo?.addRecordingPlayBackStartedEvent()
            }
            else -> {}
        }
    }

    private fun performPause() {
        (session as IjkPlayerSession?)?.pause()
    }

    fun play() {
        performPlay(contentUrl)
    }

    fun pause() {
        performPause()
    }

}
