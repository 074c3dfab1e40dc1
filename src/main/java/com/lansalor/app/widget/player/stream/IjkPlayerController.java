/*
 * Drives one camera's video player by holding the current player session, the camera info, and
 * mute, fullscreen and recording state, and by passing user actions (play, pause, record,
 * snapshot, fullscreen, push-to-talk, seek) on to listeners or to a record action controller.
 * setSession attaches this controller as a listener on the session and binds the surface view on
 * the main thread. The session's state callbacks then clear recording and drop the session when
 * the state becomes null. Record and snapshot commands run asynchronously: a sending flag is set
 * before the call and cleared in both callbacks, which then report to the optional processor.
 * Recording state is mirrored to StreamUtils as a busy state keyed by the camera's device id.
 */
package com.lansalor.app.widget.player.stream;

import android.os.Handler;
import android.os.Looper;

import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.stream.audio.AudioStreamManager;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.stream.communication.StreamingRecordActionController;
import com.lansalor.app.stream.communication.StreamingRecordActionControllerFactory;
import com.lansalor.app.stream.player.IjkPlayerSession;
import com.lansalor.app.stream.player.IjkStreamSession;
import com.lansalor.app.stream.sip.SipStreamSession;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.VIDEO_COMMAND;
import com.lansalor.devices.di.CoreDevicesModule;
import com.lansalor.app.utils.DateTimeUtils;
import com.lansalor.logger.ArloLog;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

/**
 * Each session passed to setSession gets this controller added as a listener, and the previous
 * session has it removed, so state callbacks follow the held session.
 */
public abstract class IjkPlayerController implements IjkPlayerSession.OnVideoSizeChangedListener, IjkPlayerSession.OnPlayerSessionChangeListener {

    public static final String TAG = "IjkPlayerController";
    public static final int MAX_START_STREAM_ATTEMPTS = 4;

    private OnVideoPlayerControlClickListener mVideoPlayerControlListener;
    private IjkPlayerControllerActionListener listener;
    private CameraInfo cameraInfo;
    private SessionSurfaceView mSurfaceView;
    private OnSnapshotRequestedListener mOnSnapshotRequestedListener;

    private boolean isFullscreen = false;
    /**
     * Changed only through setRecordingInProgress, so every change is also reported to StreamUtils
     * as a busy state.
     */
    private AtomicBoolean isRecordingInProgress = new AtomicBoolean(false);

    /**
     * Set when a record command is issued and cleared in both its success and error callbacks, so
     * isSendingRecordCommand shows whether a command is still in flight.
     */
    private boolean isSendingRecordCommand = false;
    private boolean isSendingSnapshotCommand = false;

    /**
     * When null, the camera's device id is used instead as the id for fullscreen and video-size
     * events.
     */
    private String mId = null;

    // Mute state is kept by the controller and applied to every session it is given.
    private boolean isMuted = false;
    private BasePlayerSession mSession;

    /**
     * Created on first use from the current session and camera info, and discarded by setSession
     * whenever the session changes so the next command builds one for the new session.
     */
    private StreamingRecordActionController streamingRecordActionController;


    public IjkPlayerController(SessionSurfaceView IjkPlayerSurfaceView) {
        mSurfaceView = IjkPlayerSurfaceView;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    /**
     * A null camera is logged but still stored, and later calls such as setRecordingInProgress and
     * onFullscreenRequest read its device id.
     */
    public void setCameraInfo(CameraInfo camera) {
        this.cameraInfo = camera;
        if (camera == null) {
            ArloLog.e(TAG, "Camera Info is Set To NULL in IjkPlayerController");
        }
    }

    public void setOnInvalidateVideoViewListener(IjkPlayerControllerActionListener actionListener) {
        listener = actionListener;
    }

    /**
     * Commands other than these three are ignored without any callback to the processor.
     */
    public void onRecordClicked(final VIDEO_COMMAND command, final IAsyncResponseProcessor processor) {
        if (command == VIDEO_COMMAND.startRecord) {
            startRecord(processor);
        } else if (command == VIDEO_COMMAND.stopRecord) {
            stopRecord(processor);
        } else if (command == VIDEO_COMMAND.takeSnapshot) {
            takeSnapshot(processor);
        }
    }

    /**
     * The controller keeps the session and camera info it was built with, so a later setCameraInfo
     * alone does not change it; only a session change resets it.
     */
    private StreamingRecordActionController getStreamingRecordActionController() {
        if (streamingRecordActionController == null) {
            streamingRecordActionController = new StreamingRecordActionControllerFactory(mSession, cameraInfo).create();
        }
        return streamingRecordActionController;
    }

    private void resetStreamingRecordActionController() {
        streamingRecordActionController = null;
    }

    private void startRecord(final IAsyncResponseProcessor processor) {
        isSendingRecordCommand = true;

        // On success the camera's metadata day sync is set with today's date, formatted in the
        // camera's own time zone, before the recording flag is raised and the processor is told
        // (true, 0, null).
        getStreamingRecordActionController().startRecord(() -> {
                    CoreDevicesModule.INSTANCE.getDependencies().provideSetMetadataDaySyncForCameraInteractor().invoke(
                            cameraInfo,
                            DateTimeUtils.getFormattedDate(System.currentTimeMillis(), cameraInfo.getActualTimeZone()),
                            false);

                    isSendingRecordCommand = false;
                    setRecordingInProgress(true);

                    if (processor != null) {
                        processor.onHttpFinished(true, 0, null);
                    }
                    return Unit.INSTANCE;
                },
                error -> {
                    isSendingRecordCommand = false;
                    setRecordingInProgress(false);

                    if (processor != null) {
                        processor.onHttpFinished(false, 0, error);
                    }
                    return Unit.INSTANCE;
                });
    }

    private void stopRecord(final IAsyncResponseProcessor processor) {
        isSendingRecordCommand = true;

        getStreamingRecordActionController().stopRecord(() -> {
                    isSendingRecordCommand = false;
                    setRecordingInProgress(false);

                    if (processor != null) {
                        processor.onHttpFinished(true, 0, null);
                    }
                    return Unit.INSTANCE;
                },
                error -> {
                    // A failed stop leaves the recording flag unchanged, so the camera still
                    // counts as recording.
                    isSendingRecordCommand = false;

                    if (processor != null) {
                        processor.onHttpFinished(false, 0, error);
                    }
                    return Unit.INSTANCE;
                });
    }

    private void takeSnapshot(final IAsyncResponseProcessor processor) {
        // The snapshot listener is notified before the command is sent, whether or not the command
        // later succeeds.
        if (mOnSnapshotRequestedListener != null) {
            mOnSnapshotRequestedListener.snapshotRequested();
        }

        isSendingSnapshotCommand = true;

        getStreamingRecordActionController().takeSnapshot(() -> {
                    CoreDevicesModule.INSTANCE.getDependencies().provideSetMetadataDaySyncForCameraInteractor().invoke(
                            cameraInfo,
                            DateTimeUtils.getFormattedDate(System.currentTimeMillis(), cameraInfo.getActualTimeZone()),
                            false);

                    isSendingSnapshotCommand = false;
                    if (processor != null) {
                        processor.onHttpFinished(true, 0, null);
                    }
                    return Unit.INSTANCE;
                },
                error -> {
                    isSendingSnapshotCommand = false;
                    if (processor != null) {
                        processor.onHttpFinished(false, 0, error);
                    }
                    return Unit.INSTANCE;
                });
    }

    /**
     * Needs a non-null cameraInfo, because its device id keys the RECORDING busy state in
     * StreamUtils.
     */
    public void setRecordingInProgress(boolean isRecordingInProgress) {
        this.isRecordingInProgress.set(isRecordingInProgress);
        StreamUtils.getInstance().onPlayerBusyStateChanged(
                cameraInfo.getDeviceId(), StreamUtils.UserPlayerAction.RECORDING, isRecordingInProgress);
    }

    public void setFullscreen(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
    }

    public boolean isFullscreen() {
        return isFullscreen;
    }

    /**
     * The new state is stored even when no listener is set; the event carries mId, or the device
     * id when mId is null.
     */
    public void onFullscreenRequest(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
        if (listener != null) {
            String id;
            if (mId == null) {
                id = cameraInfo.getDeviceId();
            } else {
                id = mId;
            }

            listener.onFullscreenRequest(isFullscreen, id);
        }
    }

    /**
     * Always sends the camera's device id, unlike fullscreen and size events, which prefer mId.
     */
    public void onPTTRequest(boolean on) {
        if (listener != null) {
            listener.onPTTRequest(on, this.cameraInfo.getDeviceId());
        }
    }

    public boolean isPlaying() {
        return mSession != null && mSession.getState() == BasePlayerSession.State.PLAYING;
    }

    public boolean isPreparing() {
        return mSession != null && mSession.getState() == BasePlayerSession.State.PREPARING;
    }

    public boolean isBuffering() {
        return mSession != null && mSession.isBuffering();
    }

    @Override
    public void onVideoSizeChanged(BasePlayerSession session, int width, int height) {
        if (listener != null) {
            String id;
            if (mId == null) {
                id = cameraInfo.getDeviceId();
            } else {
                id = mId;
            }
            listener.onVideoSizeChanged(id, width, height);
        }
    }

    /**
     * Session errors and buffering updates are received but take no action here.
     */
    @Override
    public void onPlayerSessionError(BasePlayerSession ijkPlayerSession, com.lansalor.app.stream.error.Error error) {

    }

    @Override
    public void onPlayerSessionBufferingUpdate(BasePlayerSession ijkPlayerSession,
            boolean isBufferingEnd) {

    }

    @Override
    public void onPlayerSessionStateChanged(BasePlayerSession ijkPlayerSession,
            BasePlayerSession.State state) {
        // Leaving PLAYING clears the recording flag through setRecordingInProgress, so the
        // busy-state change is reported to StreamUtils as well.
        if (isRecordingInProgress() && state != BasePlayerSession.State.PLAYING) {
            setRecordingInProgress(false);
        }

        // A null state is treated as the end of the session, so setSession(null) detaches this
        // listener and unbinds the surface.
        if (state == null) {
            setSession(null);
        }
    }

    public void setOnSnapshotRequestedListener(OnSnapshotRequestedListener listener) {
        mOnSnapshotRequestedListener = listener;
    }

    public boolean isRecordingInProgress() {
        return isRecordingInProgress.get();
    }

    public SessionSurfaceView getPlayerSurfaceView() {
        return mSurfaceView;
    }

    /**
     * Toggles the stored flag, applies it to the current session, and lets setSession apply it to
     * later sessions. It also tells AudioStreamManager about a manual volume change for this
     * device.
     */
    public void onMuteClicked() {
        this.isMuted = !this.isMuted;

        if (mSession != null) {
            mSession.setMuted(this.isMuted);
        }

        if (cameraInfo != null) {
            AudioStreamManager.getInstance().onManualVolumeChange(cameraInfo.getDeviceId());
        }
    }

    public boolean isMuted() {
        return isMuted;
    }

    public void onPlayClicked() {
        if (mVideoPlayerControlListener != null) {
            mVideoPlayerControlListener.onVideoPlayerPlayClicked(this);
        }
    }

    /**
     * Synchronized on the controller, the same lock used by getSession and setSession, so the
     * session cannot be swapped midway through.
     */
    public synchronized void onPauseClicked() {
        if (mSession instanceof IjkStreamSession || mSession instanceof SipStreamSession) {
            if (mSession instanceof IjkStreamSession) {
                // For this session type, play is made unavailable and a countdown of 1000 is
                // started on the camera info before it can play again.
                cameraInfo.setPlayAvailable(false);
                cameraInfo.countDownDelayForPlayAvailable(1000);
            }

            if (isRecordingInProgress.get()) {
                // A stop command is sent only for local streams or SIP sessions; otherwise the
                // flag is just cleared below.
                if (mSession.isLocalStreaming() || mSession instanceof SipStreamSession) {
                    onRecordClicked(VIDEO_COMMAND.stopRecord, null);
                }
            }

            setRecordingInProgress(false);
        }

        // Leaving fullscreen is reported to the action listener before the pause listener is
        // called.
        if (isFullscreen) {
            onFullscreenRequest(false);
        }

        if (mVideoPlayerControlListener != null) {
            mVideoPlayerControlListener.onVideoPlayerPauseClicked(this);
        }
    }

    public void setOnVideoPlayerControlClickListener(OnVideoPlayerControlClickListener listener) {
        mVideoPlayerControlListener = listener;
    }

    public synchronized BasePlayerSession getSession() {
        return mSession;
    }

    /**
     * Listeners are swapped and the record controller reset only when the session actually
     * changes, but mute, the size listener and the surface binding are applied again even for the
     * same session.
     */
    public synchronized void setSession(final BasePlayerSession session) {
        if (session != mSession) {
            if (session != null) {
                session.addListener(this);
            }
            if (mSession != null) {
                mSession.removeListener(this);
            }
            resetStreamingRecordActionController();
        }
        mSession = session;
        if (mSession != null) {
            mSession.setMuted(this.isMuted);
            mSession.addVideoSizeChangedListener(this);
            // Binding is posted to the main looper, so the surface view is changed on the UI
            // thread whatever thread calls setSession; the lambda uses the session passed in.
            new Handler(Looper.getMainLooper()).post(() -> mSurfaceView.bindPlayerSession(session));
        } else {
            new Handler(Looper.getMainLooper()).post(() -> mSurfaceView.unbindPlayerSession());
        }
    }

    public boolean isSendingRecordCommand() {
        return isSendingRecordCommand;
    }

    public boolean isSendingSnapshotCommand() {
        return isSendingSnapshotCommand;
    }

    /**
     * Progress is a percentage of the duration, for example 25 with a duration of 200000 seeks to
     * 0.25 × 200000 = 50000. Only IjkPlayerSession supports seeking here, and a duration of zero
     * or less is skipped.
     */
    public void onSeek(final int progress) {
        if (mSession instanceof IjkPlayerSession) {
            IjkPlayerSession ijkPlayerSession = (IjkPlayerSession) mSession;

            if (ijkPlayerSession != null && ijkPlayerSession.getDuration() > 0) {
                long seekTo = (long) Math.round(((float) progress) / 100 * ijkPlayerSession.getDuration());
                ijkPlayerSession.seekTo(seekTo);
            }
        }
    }

    /**
     * Sends a stop only if recording is flagged, and passes no processor, so the result is not
     * reported.
     */
    public void stopRecording() {
        if (isRecordingInProgress()) {
            onRecordClicked(VIDEO_COMMAND.stopRecord, null);
        }
    }

    /**
     * Clears only the action listener; the session, the other listeners and the camera info stay
     * as they are.
     */
    public void releaseFull() {
        this.listener = null;
    }

    /**
     * Receives view-level events, each tagged with mId or, when mId is null, the camera's device
     * id.
     */
    public interface IjkPlayerControllerActionListener {

        void onFullscreenRequest(boolean on, String id);

        void onPTTRequest(boolean on, String id);

        void onVideoSizeChanged(String id, int width, int height);
    }

    // OnVideoPlayerControlClickListener
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public interface OnVideoPlayerControlClickListener {

        /**
         * Receives this controller so a shared listener can tell which player was clicked.
         */
        void onVideoPlayerPlayClicked(IjkPlayerController controller);

        void onVideoPlayerPauseClicked(IjkPlayerController controller);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////

    public interface OnSnapshotRequestedListener {

        /**
         * Called on every snapshot command, before the command is sent.
         */
        void snapshotRequested();
    }
}
