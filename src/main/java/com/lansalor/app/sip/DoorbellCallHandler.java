/*
 * Runs one incoming doorbell SIP call from the moment it is announced until it is torn down. The
 * constructor shows the call notification, initialises the shared PjSipApp on the call's port and
 * creates a PjSipAccount that reports back to this handler. After registration succeeds, a
 * 30-second timer waits for the call; onIncomingCall cancels it, rings and opens the answer
 * screen, and onPermissionsGranted accepts the call and starts a once-per-second duration tick.
 * Teardown always ends in onCallDeleted, which reports the final duration, notifies the status
 * listeners, deletes the account and removes the handler from DoorbellCallsHolder.
 */
package com.lansalor.app.sip;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telecom.Connection;

import com.lansalor.app.activity.AnswerCallActivity;
import com.lansalor.app.activity.DoorbellCallActivity;
import com.lansalor.devices.doorbell.AudioFileInfo;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.service.DoorbellCallNotificationService;
import com.lansalor.app.sip.pjsip.PjSipAccount;
import com.lansalor.app.sip.pjsip.PjSipApp;
import com.lansalor.app.sip.pjsip.PjSipCall;
import com.lansalor.app.sip.pjsip.PjSipCallHandler;
import com.lansalor.app.sip.pjsip.PjSipCallStatus;
import com.lansalor.app.sip.pjsip.PjSipCallStatusListener;
import com.lansalor.app.utils.FeatureAvailability;
import com.lansalor.app.utils.audio.AudioManagerBasedRouter;
import com.lansalor.app.utils.audio.AudioRouterListener;
import com.lansalor.app.utils.audio.BaseAudioRouter;
import com.lansalor.app.utils.audio.ConnectionServiceAudioRouter;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.pjsip.pjsua2.VideoWindow;

public class DoorbellCallHandler implements AudioRouterListener, PjSipCallHandler {

    /**
     * Measured in milliseconds from successful registration; if no call arrives within 30,000 ms,
     * the call is finished.
     */
    private static final long INCOMING_CALL_WAIT_TIMEOUT = 30 * 1000;

    public final static String TAG = DoorbellCallHandler.class.getSimpleName();

    private final Context mContext;
    /**
     * Null until onIncomingCall and again after a decline or deletion, so each use checks it
     * first.
     */
    private PjSipCall mCall;

    private PjSipAccount mAccount;
    private OnDoorbellCallEventListener mOnDoorbellCallEventListener;
    private BaseAudioRouter audioRouter;
    private final DoorbellCallInfo mCallInfo;
    private final Handler mHandler;
    private Ringer mRinger;

    private boolean isMuted = false;
    /**
     * Holds the mute state from before a greeting starts, so it can be restored when the greeting
     * ends or fails.
     */
    private boolean savedIsMuted = false;
    private boolean isVideoEnabled = true;

    /**
     * Holds the last status passed to notifyCallStatus; openCallScreen chooses which screen to
     * show from it.
     */
    private PjSipCallStatus mStatus = PjSipCallStatus.none;

    private String playingTrackId;

    private boolean isCallAnswered = false;

    /**
     * Both values are SystemClock.elapsedRealtime readings, and the duration is end minus start;
     * if the call is never answered, both stay 0 and the final reported duration is 0.
     */
    private long callStartTime = 0;
    private long callEndTime = 0;
    /**
     * Carries the registration timeout first and the duration tick later; it is replaced in
     * onIncomingCall because a cancelled Timer cannot schedule new tasks.
     */
    private Timer callTickTimer = new Timer();

    private PjSipApp mPjSipApp;

    /**
     * A set, so adding the same listener twice registers it only once; it is cleared in
     * onCallDeleted.
     */
    private final Set<PjSipCallStatusListener> statusListeners = new HashSet<>();

    DoorbellCallHandler(Context mContext, DoorbellCallInfo doorbellCallInfo) {
        this.mContext = mContext;
        mCallInfo = doorbellCallInfo;
        DoorbellCallNotificationService.showDoorbellCallNotification(mCallInfo.getId());
        // Work is posted to the constructing thread's looper, or to the main looper when that
        // thread has none.
        Looper myLooper = Looper.myLooper();
        if (myLooper == null) myLooper = Looper.getMainLooper();
        mHandler = new Handler(myLooper);
        mRinger = new Ringer(this.mContext);
        audioRouter = new AudioManagerBasedRouter(this.mContext, this);

        mPjSipApp = PjSipApp.getInstance();
        mPjSipApp.init(mCallInfo.getPort());

        mAccount = new PjSipAccount(mCallInfo.getId(), mCallInfo.getPassword(), mCallInfo.getDomain(), mCallInfo.getPort(), false, false, this);
    }

    PjSipApp getPjSipApp() {
        return mPjSipApp;
    }

    @Override
    public void onCallRegistrationFinished(boolean isRegistered) {
        PjSipCallHandler.super.onCallRegistrationFinished(isRegistered);
        if (isRegistered) {
            // The timeout is only armed when the call has not already arrived.
            if (mCall == null) {
                callTickTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        ArloLog.e(TAG, "Incoming call timeout for callId - " + mCallInfo.getId());
                        // Runs on the Timer thread, so teardown is posted to the Handler looper.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onCallFinished();
                            }
                        });
                    }
                }, INCOMING_CALL_WAIT_TIMEOUT);
            }
        }
    }

    public void onCallAccepted() {
        if (FeatureAvailability.isLoggingEnabled())
            ArloLog.d(TAG, "onCallAccepted: ");
        // Switches from the answer screen to the in-call screen, stops the ring tone and sets the
        // status to callInProgress.
        openDoorbellCallActivity();
        mRinger.stopRinging();
        notifyCallStatus(PjSipCallStatus.callInProgress);
        DoorbellCallNotificationService.updateNotification(mCallInfo.getId());
    }

    public void onCallStarted() {
        if (FeatureAvailability.isLoggingEnabled())
            ArloLog.d(TAG, "onCallStarted: ");
        audioRouter.start();
    }

    private void openDoorbellCallActivity() {
        if (FeatureAvailability.isLoggingEnabled())
            ArloLog.d(TAG, "openDoorbellCallActivity: ");
        Intent intent = new Intent(mContext, DoorbellCallActivity.class);
        intent.putExtra("com.lansalor.app.UNIQUE_ID", mCallInfo.getId());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public void onPermissionsGranted() {
        // Accepts the call only once, and does nothing before onIncomingCall has supplied a call.
        if (!isCallAnswered && mCall != null) {
            mCall.accept();
            callStartTime = SystemClock.elapsedRealtime();

            // First tick runs at once with about 0 ms, then roughly every 1000 ms, reporting about
            // 1000, 2000 and so on.
            callTickTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    callEndTime = SystemClock.elapsedRealtime();
                    if (mOnDoorbellCallEventListener != null) {
                        mOnDoorbellCallEventListener.onCallTimerTick(callEndTime - callStartTime);
                    }
                }
            }, 0, 1000);

            isCallAnswered = true;
        }
    }

    public void openCallScreen() {
        // Any status other than ringing or callInProgress opens no screen.
        if (mStatus == PjSipCallStatus.ringing) {
            openAnswerCallActivity();
        } else if (mStatus == PjSipCallStatus.callInProgress) {
            openDoorbellCallActivity();
        }
    }

    public void onCallDeclined() {
        if (FeatureAvailability.isLoggingEnabled())
            ArloLog.d(TAG, "onCallDeclined: ");
        // Clearing mCall here makes onCallFinished skip finishCall and go straight to
        // onCallDeleted.
        if (mCall != null) {
            mCall.decline();
            mCall = null;
        }
        onCallFinished();
        mRinger.stopRinging();
    }

    public void onCallFinished() {
        if (FeatureAvailability.isLoggingEnabled())
            ArloLog.d(TAG, "onCallFinished: ");
        // With a live call, finishCall is requested and no teardown runs here; without a call,
        // onCallDeleted cleans up directly.
        audioRouter.stop();
        if (mCall != null) {
            mCall.finishCall();
        } else {
            onCallDeleted();
        }
    }

    public DoorbellCallInfo getDoorbellCallInfo() {
        return mCallInfo;
    }

    @Override
    public void onIncomingCall(PjSipCall call) {
        if (FeatureAvailability.isLoggingEnabled())
            ArloLog.d(TAG, "onIncomingCall: ");
        // Cancels the pending registration timeout, and the fresh Timer later carries the duration
        // tick.
        callTickTimer.cancel();
        callTickTimer = new Timer();
        mCall = call;
        openAnswerCallActivity();
        mRinger.startRinging();
        notifyCallStatus(PjSipCallStatus.ringing);
        DoorbellCallNotificationService.updateNotification(mCallInfo.getId());
    }

    private void openAnswerCallActivity() {
        if (FeatureAvailability.isLoggingEnabled())
            ArloLog.d(TAG, "openAnswerCallActivity: ");
        Intent intent = new Intent(mContext, AnswerCallActivity.class);
        intent.putExtra("com.lansalor.app.UNIQUE_ID", mCallInfo.getId());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public void onActionAcceptCall() {
    }

    public void triggerSpeaker() {
        if (isSpeakerOn()) {
            audioRouter.setSpeakerOn(false);
        } else {
            audioRouter.setSpeakerOn(true);
        }
    }

    public void setSpeakerOn(boolean isSpeakerOn) {
        audioRouter.setSpeakerOn(isSpeakerOn);
    }

    @Override
    public boolean isSpeakerOn() {
        return audioRouter.isSpeakerOn();
    }

    public boolean isHeadsetUsing() {
        return audioRouter.isHeadsetInUse();
    }

    @Override
    public boolean isOnMute() {
        return isMuted;
    }

    public void triggerMute() {
        // The flag flips even with no call, and the new state is only pushed to the microphone
        // when a call exists.
        isMuted = !isMuted;
        if (mCall != null) {
            mCall.updateMicrophone(isMuted);
        }
    }

    public void setMute(boolean mute) {
        // Returns early so the microphone is not updated again with the state it already has.
        if (isMuted == mute) {
            return;
        }
        isMuted = mute;
        if (mCall != null) {
            mCall.updateMicrophone(isMuted);
        }
    }

    public boolean isMuted() {
        return isMuted;
    }

    /**
     * @return {@link VideoWindow} if video is enabled and there is a call, null otherwise
     */
    public VideoWindow getVideoWindow() {
        if (isVideoEnabled && mCall != null) {
            return mCall.getVideoWindow();
        } else {
            return null;
        }
    }

    public void setOnCallEventListener(OnDoorbellCallEventListener onDoorbellCallEventListener) {
        // The old listener is dropped from the status set before the swap, so only the current one
        // gets status changes; passing null just removes the old one.
        removeCallStatusListener(mOnDoorbellCallEventListener);
        mOnDoorbellCallEventListener = onDoorbellCallEventListener;
        addCallStatusListener(mOnDoorbellCallEventListener);
    }

    @Override
    public void onCallDeleted() {
        if (FeatureAvailability.isLoggingEnabled())
            ArloLog.d(TAG, "onCallDeleted: ");
        // Reports the last measured duration once more; for example, start 1000 and last tick
        // 16000 give 15000.
        callTickTimer.cancel();
        if (mOnDoorbellCallEventListener != null) {
            mOnDoorbellCallEventListener.onCallTimerTick(callEndTime - callStartTime);
        }
        // Listeners are notified before the set is cleared below, so they still receive
        // disconnected.
        notifyCallStatus(PjSipCallStatus.disconnected);

        mCall = null;
        if (mAccount != null) {
            mAccount.delete();
            mAccount = null;
        }
        mRinger.stopRinging();

        DoorbellCallNotificationService.hideDoorbellCallNotification(getDoorbellCallInfo().getId());

        // The holder only removes the entry if it still maps this call id to this same handler.
        DoorbellCallsHolder.getInstance().removeDoorbellCall(this);

        statusListeners.clear();
    }

    @Override
    public void onVideoReceived(VideoWindow videoWindow) {
        // While video is disabled, incoming video windows are not passed to the listener.
        if (isVideoEnabled) {
            if (mOnDoorbellCallEventListener != null) {
                mOnDoorbellCallEventListener.onVideoReceived(videoWindow);
            }
        }
    }

    public String getPlayingTrackId() {
        return playingTrackId;
    }

    public PjSipCallStatus getStatus() {
        return mStatus;
    }

    @Override
    public void notifyCallStatus(PjSipCallStatus status) {
        mStatus = status;
        for (PjSipCallStatusListener listener : statusListeners) {
            listener.onCallStatusChanged(status);
        }
    }

    public void playGreeting(final AudioFileInfo greeting) {
        // Does nothing without a call, a greeting or a local path, and only plays the file if it
        // exists on disk.
        if (mCall == null || greeting == null|| greeting.getLocalURI() == null) {
            return;
        }
        File file = new File(greeting.getLocalURI());
        if (file.exists()) {
            mCall.playAudioFile(greeting.getLocalURI(), new PjSipCall.PlayAudioFileCallback() {
                @Override
                public void onStart() {
                    if (FeatureAvailability.isLoggingEnabled()) {
                        ArloLog.d(TAG, "onFinish: audio file play finished");
                    }
                    // Mutes the microphone while the greeting plays, after saving the current mute
                    // state for onFinish and onError to restore.
                    savedIsMuted = isMuted;
                    playingTrackId = greeting.getId();
                    updateMicrophoneMute(true);
                }

                @Override
                public void onFinish() {
                    if (FeatureAvailability.isLoggingEnabled()) {
                        ArloLog.d(TAG, "onFinish: audio file play finished");
                    }
                    playingTrackId = null;
                    updateMicrophoneMute(savedIsMuted);
                }

                @Override
                public void onError(Throwable error) {
                    if (FeatureAvailability.isLoggingEnabled()) {
                        ArloLog.d(TAG, "onError: error during audio file play", error);
                    }
                    playingTrackId = null;
                    updateMicrophoneMute(savedIsMuted);
                }

                // Goes through setMute, so isMuted and the call's microphone stay in step, then
                // refreshes the UI.
                private void updateMicrophoneMute(boolean isMuted) {
                    setMute(isMuted);
                    if (mOnDoorbellCallEventListener != null) {
                        mOnDoorbellCallEventListener.updateUI(DoorbellCallHandler.this.isHeadsetUsing());
                    }
                }
            });
        } else {
            if (FeatureAvailability.isLoggingEnabled()) {
                ArloLog.e(TAG, "Greeting file not found " + file.getAbsolutePath());
            }
        }
    }

    @Override
    public void onMessageReceived(String message) {
        // A message with playbackStarted.trackId sets the playing track, and playbackEnded clears
        // it; other valid JSON only refreshes the UI. Malformed JSON or a missing trackId throws
        // JSONException, which leaves the track and the UI unchanged.
        if (message != null) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                if (jsonObject.has("playbackStarted")) {
                    JSONObject playbackStarted = jsonObject.getJSONObject("playbackStarted");
                    playingTrackId = playbackStarted.getString("trackId");
                } else if (jsonObject.has("playbackEnded")) {
                    playingTrackId = null;
                }

                if (mOnDoorbellCallEventListener != null) {
                    mOnDoorbellCallEventListener.updateUI(isHeadsetUsing());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only affects getVideoWindow and onVideoReceived; the call itself is not changed.
     */
    public void setVideoEnabled(boolean isVideoEnabled) {
        this.isVideoEnabled = isVideoEnabled;
    }

    @Override
    public void postWork(Runnable runnable) {
        // Runs the work on the looper chosen in the constructor.
        mHandler.post(runnable);
    }

    @Override
    public void updateUI(boolean headsetUsing) {
        if (mOnDoorbellCallEventListener != null) {
            mOnDoorbellCallEventListener.updateUI(headsetUsing);
        }
    }

    public boolean isHadNonEmptyFrame() {
        // True only while a call exists and that call has seen a non-empty video frame.
        return mCall != null && mCall.getHadNonEmptyVideoFrame();
    }

    @Override
    public void onHadNonEmptyVideoFrame() {
        updateUI(isHeadsetUsing());
    }

    public void addCallStatusListener(PjSipCallStatusListener listener) {
        if (listener != null) {
            statusListeners.add(listener);
        }
    }

    public void removeCallStatusListener(PjSipCallStatusListener listener) {
        if (listener != null) {
            statusListeners.remove(listener);
        }
    }

    /**
     * Besides these callbacks, the listener receives status changes through the status listener
     * set.
     */
    public interface OnDoorbellCallEventListener extends PjSipCallStatusListener {
        void updateUI(boolean headsetUsing);

        void onCallTimerTick(long callDuration);

        void onVideoReceived(VideoWindow videoWindow);
    }

    public void setConnection(Connection connection) {
        // Replaces the AudioManager-based router, so later speaker, headset, start and stop calls
        // go through the telecom Connection.
        audioRouter = new ConnectionServiceAudioRouter(mContext, this, connection);
    }
}
