/*
 * Drives one doorbell SIP call from account registration to teardown. The constructor builds a
 * PjSipAccount from the DoorbellCallInfo and passes this object as its handler, so registration,
 * incoming-call, video, message and deletion callbacks arrive here. User actions (accepting
 * through onPermissionsGranted, declining, finishing, mute, speaker, greetings) go out to the
 * PjSipCall and the current audio router. Each lifecycle step is reported to DoorbellCallsManager
 * and, through notifyCallStatus, to the registered status listeners. One Timer first holds the
 * incoming-call timeout and then the per-second duration ticks; onCallDeleted cancels it, deletes
 * the account and drops all listeners.
 */
package com.lansalor.app.sip.call.doorbell;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telecom.Connection;

import com.lansalor.app.sip.pjsip.PjLibAudioRouter;
import com.lansalor.app.sip.pjsip.PjSipAccount;
import com.lansalor.app.sip.pjsip.PjSipCall;
import com.lansalor.app.sip.pjsip.PjSipCallHandler;
import com.lansalor.app.sip.pjsip.PjSipCallStatus;
import com.lansalor.app.sip.pjsip.PjSipCallStatusListener;
import com.lansalor.app.sip.pjsip.PjSipLibManager;
import com.lansalor.app.utils.audio.AudioManagerBasedRouter;
import com.lansalor.app.utils.audio.AudioRouterListener;
import com.lansalor.app.utils.audio.BaseAudioRouter;
import com.lansalor.app.utils.audio.ConnectionServiceAudioRouter;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.doorbell.AudioFileInfo;
import com.lansalor.devices.doorbell.DoorbellModule;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.devices.utils.preferences.AppPreferencesManager;
import com.lansalor.logger.ArloLog;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.pjsip.pjsua2.VideoWindow;

public class DoorbellCallHandler implements AudioRouterListener, PjSipCallHandler {
    public static final String TAG = "DoorbellCallHandler";

    /**
     * Delay after a successful registration before the handler gives up waiting for an incoming
     * call: 30 * 1000 = 30000 ms.
     */
    private static final long INCOMING_CALL_WAIT_TIMEOUT = 30 * 1000; // 30 s
    private final Context mContext;

    /**
     * Bound to the constructing thread's looper; the timeout finish and postWork both run their
     * work on it.
     */
    private final Handler mHandler;

    private OnDoorbellCallEventListener mOnDoorbellCallEventListener;
    private PjSipCall mCall;
    private PjSipAccount mAccount;

    private boolean isMuted = false;
    /**
     * Mute state captured when a greeting starts playing, restored when it finishes or fails.
     */
    private boolean savedIsMuted = false;
    private boolean isVideoEnabled = true;
    private final DoorbellCallInfo mCallInfo;

    /**
     * Last status passed to notifyCallStatus; starts at none.
     */
    private PjSipCallStatus mStatus = PjSipCallStatus.none;
    /**
     * Guards onPermissionsGranted so the call is accepted and the tick task scheduled at most
     * once.
     */
    private boolean isCallAnswered = false;

    /**
     * Elapsed-realtime stamps in ms; both stay 0 until the call is accepted, so getCallDuration
     * reports 0 for an unanswered call.
     */
    private long callStartTime = 0;
    private long callEndTime = 0;
    /**
     * Reassigned in onIncomingCall because a cancelled Timer cannot schedule new tasks.
     */
    private Timer callTickTimer = new Timer();
    private BaseAudioRouter audioRouter;
    /**
     * Id of the greeting track now playing, or null; set by the playGreeting callbacks and by
     * playback messages in onMessageReceived.
     */
    private String playingTrackId;

    private final Set<PjSipCallStatusListener> statusListeners = new HashSet<>();

    DoorbellCallHandler(Context context, DoorbellCallInfo callInfo) {
        mContext = context;
        mCallInfo = callInfo;
        // Looper.myLooper() is null on a thread without a looper, so the main looper is used
        // instead to keep the Handler constructible.
        Looper looper = Looper.myLooper();
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        mHandler = new Handler(looper);
        // Default router; setConnection may later replace it with a ConnectionService-based one.
        audioRouter = new AudioManagerBasedRouter(context, this);
        mAccount = new PjSipAccount(
                callInfo.getId(),
                callInfo.getPassword(),
                callInfo.getDomain(),
                callInfo.getPort(),
                false,
                false,
                true,
                this);
    }

    @Override
    public void onCallRegistrationFinished(boolean isSuccess) {
        PjSipCallHandler.super.onCallRegistrationFinished(isSuccess);
        // The timeout starts only when registration succeeded and no call has arrived yet;
        // onIncomingCall cancels it.
        if (isSuccess && mCall == null) {
            // Finish the call if no incoming call arrives within the timeout
            callTickTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    ArloLog.e(TAG, "Incoming call timeout for callId - " + mCallInfo.getId());
                    // The TimerTask runs on the Timer's own thread, so the finish is posted to the
                    // handler's looper.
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

    public void onCallAccepted() {
        ArloLog.d(TAG, "onCallAccepted: ");
        notifyCallStatus(PjSipCallStatus.callInProgress);
        DoorbellCallsManager.onCallAccepted(this);
    }

    public void onCallStarted() {
        ArloLog.d(TAG, "onCallStarted: ");
        // Starts whichever router is current at this moment, so a setConnection made after this
        // call leaves the new router unstarted.
        audioRouter.start();
    }

    public void onPermissionsGranted() {
        // Does nothing before an incoming call or once answered, so repeated permission grants do
        // not accept the call again.
        if (!isCallAnswered && mCall != null) {
            PjSipLibManager.getAudioRouter()
                    .setAudioRouteForCall(mCall, PjLibAudioRouter.AudioStreamType.DoorbellCall);
            mCall.accept();
            callStartTime = SystemClock.elapsedRealtime();
            // End equals start so the duration reads 0 until the first tick.
            callEndTime = callStartTime;

            // First run is immediate (delay 0), then every 1000 ms; e.g. accepted at elapsed 50000
            // ms, the tick at 53000 ms reports 3000. The listener is called on the Timer thread,
            // not the handler thread.
            callTickTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    callEndTime = SystemClock.elapsedRealtime();
                    if (mOnDoorbellCallEventListener != null) {
                        mOnDoorbellCallEventListener.onCallTimerTick(getCallDuration());
                    }
                }
            }, 0, 1000);
            isCallAnswered = true;

            initializeDefaultCallSettings();
        }
    }

    @Override
    public void onActionAcceptCall() {

    }

    /**
     * Each preference getter receives the doorbell's default as its fallback, so a setting the
     * user never stored follows the device capabilities.
     */
    private void initializeDefaultCallSettings() {
        DoorbellModule doorbellModule = DeviceUtils.getInstance()
                .getModuleByUniqueId(mCallInfo.getDoorbellUniqueId(), DoorbellModule.class);
        DeviceCapabilities.CallSettings defaultCallSettings = getDefaultCallSettings(doorbellModule);
        AppPreferencesManager preferencesManager = PreferencesManagerProvider.getPreferencesManager();
        setVideoEnabled(preferencesManager.getCallSettingsLiveFeed(defaultCallSettings.isLiveFeed()));
        setSpeakerOn(preferencesManager.getCallSettingsSpeaker(defaultCallSettings.isSpeaker()));
        setMute(preferencesManager.getCallSettingsMute(defaultCallSettings.isMute()));

        updateUI(isHeadsetUsing());
    }

    private DeviceCapabilities.CallSettings getDefaultCallSettings(DoorbellModule doorbellModule) {
        // Any missing link in module, capabilities or call settings yields a fresh CallSettings,
        // whose own defaults then apply.
        if (doorbellModule == null || doorbellModule.getDeviceCapabilities() == null
                || doorbellModule.getDeviceCapabilities().getCallSettings() == null) {
            return new DeviceCapabilities.CallSettings();
        }
        return doorbellModule.getDeviceCapabilities().getCallSettings();
    }

    public void openCallScreen() {
        DoorbellCallsManager.onShowCallScreenRequested(this);
    }

    public void onCallDeclined() {
        ArloLog.d(TAG, "onCallDeclined: ");
        if (mCall != null) {
            mCall.decline();
        }
        // The manager is told even when no call had arrived to decline.
        DoorbellCallsManager.onCallDeclined(this);
    }

    public void onCallFinished() {
        ArloLog.d(TAG, "onCallFinished: ");

        audioRouter.stop();

        // With a live call, finishCall is asked to end it; without one (for example after the 30 s
        // timeout) onCallDeleted tears down directly.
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
        ArloLog.d(TAG, "onIncomingCall: ");
        // Cancels the pending 30 s timeout before the timer is replaced.
        callTickTimer.cancel();
        callTickTimer = new Timer();
        mCall = call;
        notifyCallStatus(PjSipCallStatus.ringing);
        DoorbellCallsManager.onIncomingCall(this);
    }

    public void triggerSpeaker() {
        // Flips whatever speaker state the router currently reports.
        if (isSpeakerOn()) {
            audioRouter.setSpeakerOn(false);
        } else {
            audioRouter.setSpeakerOn(true);
        }
    }

    public void setSpeakerOn(boolean speakerOn) {
        audioRouter.setSpeakerOn(speakerOn);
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
        // Toggles unconditionally; before a call arrives only the flag changes, and it is not
        // pushed to a call that arrives later.
        isMuted = !isMuted;

        if (mCall != null) {
            mCall.updateMicrophone(isMuted);
        }
    }

    public void setMute(boolean mute) {
        // Skips the microphone update when the state is unchanged.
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

    public VideoWindow getVideoWindow() {
        // Null while video is disabled or before a call exists.
        if (isVideoEnabled && mCall != null) {
            return mCall.getVideoWindow();
        }
        return null;
    }

    public void setOnCallEventListener(OnDoorbellCallEventListener listener) {
        ArloLog.d(TAG, "setOnCallEventListener: " + listener);
        // The old listener leaves the status set before the new one joins, so it stops getting
        // status changes; passing null just detaches.
        removeCallStatusListener(mOnDoorbellCallEventListener);
        mOnDoorbellCallEventListener = listener;
        addCallStatusListener(listener);
    }

    @Override
    public void onCallDeleted() {
        ArloLog.d(TAG, "onCallDeleted: ");
        // Stops the timeout or tick task, so the final tick below reports a frozen duration.
        callTickTimer.cancel();
        if (mOnDoorbellCallEventListener != null) {
            mOnDoorbellCallEventListener.onCallTimerTick(getCallDuration());
        }

        // Listeners hear disconnected before the set is cleared at the end.
        notifyCallStatus(PjSipCallStatus.disconnected);
        mCall = null;
        if (mAccount != null) {
            ArloLog.d(TAG, "onCallDeleted() : mAccount.delete()");
            mAccount.delete();
        }
        DoorbellCallsManager.onCallDeleted(this);
        // Listeners are dropped only after the disconnected notification and the manager callback.
        statusListeners.clear();
    }

    @Override
    public void onVideoReceived(VideoWindow videoWindow) {
        ArloLog.d(TAG, "onVideoReceived: videoEnabled - " + isVideoEnabled + " listener initialized - " + (mOnDoorbellCallEventListener != null));
        // Frames are not forwarded while video is disabled or no listener is set.
        if (isVideoEnabled && mOnDoorbellCallEventListener != null) {
            mOnDoorbellCallEventListener.onVideoReceived(videoWindow);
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
        // HashSet iteration, so the order in which listeners are called is unspecified.
        for (PjSipCallStatusListener listener : statusListeners) {
            listener.onCallStatusChanged(status);
        }
    }

    public void playGreeting(final AudioFileInfo greeting) {
        // Does nothing without a call, greeting or local URI; a missing file is only logged.
        if (mCall != null && greeting != null && greeting.getLocalURI() != null) {
            final File greetingFile = new File(greeting.getLocalURI());
            if (greetingFile.exists()) {
                mCall.playAudioFile(greeting.getLocalURI(), new PjSipCall.PlayAudioFileCallback() {
                    @Override
                    public void onStart() {
                        ArloLog.d(TAG, "onFinish: audio file play finished");
                        // Remembers the mute state before forcing the microphone off for playback.
                        savedIsMuted = isMuted;
                        playingTrackId = greeting.getId();
                        updateMicrophoneMute(true);
                    }
                    @Override
                    public void onFinish() {
                        ArloLog.d(TAG, "onFinish: audio file play finished");
                        playingTrackId = null;
                        updateMicrophoneMute(savedIsMuted);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ArloLog.e(TAG, "onError: error during audio file play", e);
                        playingTrackId = null;
                        updateMicrophoneMute(savedIsMuted);
                    }

                    // Goes through setMute so the call's microphone follows the flag, then
                    // refreshes the UI.
                    private void updateMicrophoneMute(boolean isMuted) {
                        setMute(isMuted);
                        if (mOnDoorbellCallEventListener != null) {
                            mOnDoorbellCallEventListener.updateUI(isHeadsetUsing());
                        }
                    }
                });
            } else {
                ArloLog.e(TAG, "Greeting file not found " + greetingFile.getAbsolutePath());
            }
        }
    }

    @Override
    public void onMessageReceived(String message) {
        if (message != null) {
            try {
                // Handles {"playbackStarted":{"trackId":...}} and {"playbackEnded":...}; any other
                // valid JSON leaves the track unchanged but still refreshes the UI. Invalid JSON,
                // or playbackStarted without trackId, throws JSONException, which is printed and
                // skips the refresh.
                JSONObject msgObj = new JSONObject(message);
                if (msgObj.has("playbackStarted")) {
                    playingTrackId = msgObj.getJSONObject("playbackStarted")
                            .getString("trackId");
                } else if (msgObj.has("playbackEnded")) {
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

    public void setVideoEnabled(boolean videoEnabled) {
        ArloLog.d(TAG, "setVideoEnabled: " + isVideoEnabled + " -> " + videoEnabled);
        // Affects only later getVideoWindow and onVideoReceived calls; nothing is pushed to the
        // call.
        isVideoEnabled = videoEnabled;
    }

    @Override
    public void postWork(Runnable runnable) {
        mHandler.post(runnable);
    }

    @Override
    public void updateUI(boolean isHeadsetInUse) {
        if (mOnDoorbellCallEventListener != null) {
            mOnDoorbellCallEventListener.updateUI(isHeadsetInUse);
        }
    }

    public boolean isHadNonEmptyFrame() {
        // False when no call exists.
        return mCall != null && mCall.getHadNonEmptyVideoFrame();
    }

    @Override
    public void onHadNonEmptyVideoFrame() {
        updateUI(isHeadsetUsing());
    }

    public void addCallStatusListener(PjSipCallStatusListener listener) {
        // Null is ignored; adding the same listener twice keeps one entry.
        if (listener != null) {
            statusListeners.add(listener);
        }
    }

    public void removeCallStatusListener(PjSipCallStatusListener listener) {
        if (listener != null) {
            statusListeners.remove(listener);
        }
    }

    public void setConnection(Connection mConnection) {
        // Replaces the router without stopping the previous one.
        audioRouter = new ConnectionServiceAudioRouter(mContext, this, mConnection);
    }

    public long getCallDuration() {
        // Difference in ms; callEndTime is written by the tick task on the Timer thread.
        return callEndTime - callStartTime;
    }

    /**
     * Call-screen callbacks; onCallTimerTick fires every second from the Timer thread and once
     * more on deletion.
     */
    public interface OnDoorbellCallEventListener extends PjSipCallStatusListener {
        void onVideoReceived(VideoWindow videoWindow);

        void updateUI(boolean isHeadsetInUse);

        void onCallTimerTick(long callDuration);
    }
}
