/*
 * Wraps one pjsua2 call and links its media and signalling to the app. Library callbacks wire
 * active audio streams to the sound devices, publish the incoming video window once and run deinit
 * on disconnection. Results reach the PjSipCallHandler mostly through postWork. App-side methods
 * answer, decline, hang up and send messages, each reply carrying a User-Agent header from
 * getCallOpParam. They also adjust the microphone, the playback level and file playback on every
 * active audio stream. videoWindow and qrmPlayer are the shared state, and several flags record
 * which callbacks ran so deinit can log a diagnostic for incoming video calls.
 */
package com.lansalor.app.sip.pjsip;

import android.content.Context;
import android.media.AudioManager;

import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.DeviceIdentifierUtils;
import com.lansalor.app.utils.extension.pjsip.PjSipUtils;
import com.lansalor.logger.ArloLog;

import org.pjsip.pjsua2.Account;
import org.pjsip.pjsua2.AudDevManager;
import org.pjsip.pjsua2.AudioMedia;
import org.pjsip.pjsua2.AudioMediaPlayer;
import org.pjsip.pjsua2.Call;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallMediaInfo;
import org.pjsip.pjsua2.CallMediaInfoVector;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.Endpoint;
import org.pjsip.pjsua2.OnCallMediaStateParam;
import org.pjsip.pjsua2.OnCallStateParam;
import org.pjsip.pjsua2.OnInstantMessageParam;
import org.pjsip.pjsua2.SendInstantMessageParam;
import org.pjsip.pjsua2.SipHeader;
import org.pjsip.pjsua2.SipHeaderVector;
import org.pjsip.pjsua2.SipTxOption;
import org.pjsip.pjsua2.SmartZoomMeta;
import org.pjsip.pjsua2.VideoWindow;
import org.pjsip.pjsua2.pjmedia_type;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsua_call_media_status;

public class PjSipCall extends Call {

    public static final String TAG = PjSipCall.class.getSimpleName();

    private static final String USER_AGENT_HEADER_NAME = "User-Agent";
    /**
     * Built once when the class loads, so AppSingleton must already be set up by then. The value
     * has the form uuid=<id>; app=<version name>.
     */
    private static final String USER_AGENT_HEADER_VALUE =
            "uuid=" + DeviceIdentifierUtils.getDeviceIdentifier() +
                    "; app=" + AppSingleton.getInstance().getApplicationVersionName();

    public static final int NEW_OUTGOING_CALL_DEFAULT_ID = -1;

    private VideoWindow videoWindow;
    private Context context;
    private AudioManager audioManager;
    private PjSipCallHandler mPjSipCallHandler;
    private boolean isOutgoingCall = false;
    /**
     * These flags only feed the diagnostic logged in deinit.
     */
    private boolean isOnCallMediaStateCalled = false;
    private boolean isVideoWindowFoundInOnCallMediaState = false;
    private boolean isOnRenderWindowInitializedCalled = false;

    /**
     * Player currently feeding an audio file into the call. Each playAudioFile replaces it and
     * finishCall deletes it.
     */
    private AudioMediaPlayer qrmPlayer;

    private OnSmartZoomMetadataUpdatedListener mMetadataUpdatedListener;

    public PjSipCall(Account acc, int call_id, PjSipCallHandler pjSipCallHandler, boolean isOutgoingCall) {
        super(acc, call_id);

        mPjSipCallHandler = pjSipCallHandler;
        this.isOutgoingCall = isOutgoingCall;

        context = AppSingleton.getInstance().getApplicationContext();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        ArloLog.d(TAG, "PjSipCall: created");

        // Only incoming calls touch the call info here. Any exception is swallowed, so
        // construction still succeeds.
        if (!isOutgoingCall) {
            try {
                CallInfo callInfo = getInfo();
                callInfo.getSetting().setVideoCount(0);
                ArloLog.d(TAG, "PjSipCall: video count - " + callInfo.getSetting().getVideoCount());
                ArloLog.d(TAG, "PjSipCall: rem video count - " + callInfo.getRemVideoCount());
            } catch (Exception ignored) { }
        }
    }

    @Override
    public void onCallMediaState(OnCallMediaStateParam prm) {
        ArloLog.d(TAG, "onCallMediaState: " + prm);
        // Recorded before getInfo, so deinit knows this callback ran even if reading the info then
        // failed.
        isOnCallMediaStateCalled = true;
        CallInfo callInfo;
        try {
            callInfo = getInfo();
        } catch (Exception e) {
            ArloLog.e(TAG, "onCallMediaState: ", e);
            return;
        }

        CallMediaInfoVector callMediaInfoVector = callInfo.getMedia();
        for (int i = 0; i < callMediaInfoVector.size(); i++) {
            CallMediaInfo mediaInfo = callMediaInfoVector.get(i);
            ArloLog.d(TAG, String.format("onCallMediaState: media - %d, type - %d, status - %d, incomingWindowId - %d",
                    i, mediaInfo.getType(), mediaInfo.getStatus(), mediaInfo.getVideoIncomingWindowId()));
            // An active audio stream is wired both ways: call audio to the playback device, and
            // the capture device to the call. Failures are ignored.
            if (mediaInfo.getType() == pjmedia_type.PJMEDIA_TYPE_AUDIO &&
                    (mediaInfo.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE)) {
                // Connect the call audio media to sound device
                AudioMedia am = AudioMedia.typecastFromMedia(getMedia(i));
                try {
                    AudDevManager mgr = Endpoint.instance().audDevManager();
                    am.startTransmit(mgr.getPlaybackDevMedia());
                    mgr.getCaptureDevMedia().startTransmit(am);
                } catch (Exception ignored) { }
            } else if (mediaInfo.getType() == pjmedia_type.PJMEDIA_TYPE_VIDEO &&
                    mediaInfo.getVideoIncomingWindowId() != -1) {
                ArloLog.d(TAG, "onCallMediaState: video received with a status " + mediaInfo.getStatus());
                isVideoWindowFoundInOnCallMediaState = true;
                // Only the first window found is published, so the handler gets onVideoReceived at
                // most once until deinit clears the field. This holds even if several video
                // streams or a later onRenderWindowInitialized appear. The final local keeps the
                // posted work bound to this window.
                if (videoWindow == null) {
                    final VideoWindow window = new VideoWindow(mediaInfo.getVideoIncomingWindowId());
                    videoWindow = window;
                    mediaInfo.setVideoWindow(window);
                    mPjSipCallHandler.postWork(() -> {
                        ArloLog.d(TAG, "Calling video received callback");
                        mPjSipCallHandler.onVideoReceived(window);
                    });
                }
            }
        }
    }

    @Override
    public void onRenderWindowInitialized(int wid) {
        ArloLog.d(TAG, "onRenderWindowInitialized: " + wid);
        isOnRenderWindowInitializedCalled = true;
        // A second route to the same window. Whichever of this and onCallMediaState runs first
        // creates it; the other then finds the field set and stays silent.
        if (videoWindow == null) {
            final VideoWindow window = new VideoWindow(wid);
            videoWindow = window;
            ArloLog.d(TAG, "onRenderWindowInitialized: video window initialized");
            mPjSipCallHandler.postWork(() -> {
                ArloLog.d(TAG, "onRenderWindowInitialized: Calling video received callback");
                mPjSipCallHandler.onVideoReceived(window);
            });
        }
    }

    /**
     * Set incoming audio stream will mute or not
     * @param mute true will stop audio stream, otherwise, will be open
     */
    public void setIncomingAudioMute(boolean mute) {
        // A failing getInfo returns silently. The level is set on the shared playback device
        // rather than on the call's stream, and with no active audio stream nothing changes.
        CallInfo callInfo;
        try {
            callInfo = getInfo();
        } catch (Exception e) {
            return;
        }

        CallMediaInfoVector callMediaInfoVector = callInfo.getMedia();
        for (int i = 0; i < callMediaInfoVector.size(); i++) {
            CallMediaInfo mediaInfo = callMediaInfoVector.get(i);
            if (mediaInfo.getType() == pjmedia_type.PJMEDIA_TYPE_AUDIO &&
                    (mediaInfo.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE)) {
                try {
                    AudDevManager mgr = Endpoint.instance().audDevManager();
                    mgr.getPlaybackDevMedia().adjustRxLevel(mute ? 0.0f : 1.0f);
                } catch (Exception ignored) { }
            }
        }
    }

    /**
     * Mute or unmute phone's microphone
     * @param mute true will stop audio stream, otherwise, will be open
     */
    public void updateMicrophone(boolean mute) {
        ArloLog.d(TAG, "updateMicrophone: " + mute);
        // Nothing happens on an inactive call. updateAudioStates covers that case by clearing the
        // system mute.
        if (isActive()) {
            // Muting acts in two places: the system microphone flag and the capture-to-call
            // transmission of each active audio stream. Unmuting restores both.
            audioManager.setMicrophoneMute(mute);
            try {
                CallMediaInfoVector callMediaInfoVector = getInfo().getMedia();
                for (int i = 0; i < callMediaInfoVector.size(); i++) {
                    CallMediaInfo mediaInfo = callMediaInfoVector.get(i);
                    if (mediaInfo.getType() == pjmedia_type.PJMEDIA_TYPE_AUDIO &&
                            mediaInfo.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE) {
                        AudioMedia am = AudioMedia.typecastFromMedia(getMedia(i));
                        AudDevManager mgr = Endpoint.instance().audDevManager();
                        if (mute) {
                            mgr.getCaptureDevMedia().stopTransmit(am);
                        } else {
                            mgr.getCaptureDevMedia().startTransmit(am);
                        }
                    }
                }
            } catch (Exception e) {
                ArloLog.e(TAG, "updateMicrophone: Cannot mute audio stream", e, true);
            }
        }
    }

    public void playAudioFile(String fileName, PlayAudioFileCallback callback) {
        ArloLog.d(TAG, "playAudioFile: " + fileName);
        try {
            CallMediaInfoVector callMediaInfoVector = getInfo().getMedia();
            for (int i = 0; i < callMediaInfoVector.size(); i++) {
                CallMediaInfo mediaInfo = callMediaInfoVector.get(i);
                if (mediaInfo.getType() == pjmedia_type.PJMEDIA_TYPE_AUDIO &&
                        mediaInfo.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE) {
                    AudioMedia am = AudioMedia.typecastFromMedia(getMedia(i));
                    // Any earlier player is stopped, deleted and cleared before the new one is
                    // created, so only one player feeds the call.
                    AudioMediaPlayer player = qrmPlayer;
                    if (player != null) {
                        player.stopTransmit(am);
                        player.delete();
                        qrmPlayer = null;
                    }
                    // At end of file the player stops feeding this stream and reports onFinish, or
                    // onError if stopping throws. It is not deleted here but by the next
                    // playAudioFile or by finishCall.
                    qrmPlayer = new AudioMediaPlayer(){
                        @Override
                        public void onEof2() {
                            try {
                                qrmPlayer.stopTransmit(am);
                                if (callback != null) {
                                    callback.onFinish();
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                if (callback != null) {
                                    callback.onError(e1);
                                }
                            }
                            super.onEof2();
                        }
                    };
                    // onStart fires only after transmission starts. With several active audio
                    // streams each replaces the previous player and onStart fires once per stream.
                    // With none, no callback fires at all.
                    qrmPlayer.createPlayer(fileName, 1);
                    qrmPlayer.startTransmit(am);
                    if (callback != null) {
                        callback.onStart();
                    }
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    @Override
    public void onCallState(OnCallStateParam prm) {
        if (prm.getE() != null) {
            ArloLog.d(TAG, "onCallState: " + prm.getE().getType());
        } else {
            ArloLog.w(TAG, "onCallState: event is null");
        }

        try {
            CallInfo ci = getInfo();
            ArloLog.d(TAG, "onCallState text: " + ci.getStateText());

            // Only two states are acted on. Disconnection writes the call dump to the library log
            // and runs deinit; confirmation runs onConfirmed. Every other state is only logged.
            if (ci.getState() == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
                Endpoint.instance().utilLogWrite(3, TAG, this.dump(true, ""));
                deinit();
            } else if (ci.getState() == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
                onConfirmed();
            }

        } catch (Exception e) {
            ArloLog.e(TAG, "onCallState: ", e);
        }
    }

    private void onConfirmed() {
        // Only outgoing calls are handled here; incoming calls apply their audio state in accept.
        if (isOutgoingCall) {
            updateAudioStates();
            if (mPjSipCallHandler != null) {
                mPjSipCallHandler.notifyCallStatus(PjSipCallStatus.callInProgress);
            }
        }
    }

    public VideoWindow getVideoWindow() {
        return videoWindow;
    }

    /**
     * Declines the call
     */
    public void decline() {
        ArloLog.d(TAG, "decline: ");
        // decline and finishCall both send 603 with the User-Agent header. Failures are only
        // printed, so the caller gets no signal.
        CallOpParam prm = getCallOpParam(603, true); // 603 - decline
        try {
            answer(prm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the video window and resets the audio state of the ended call
     */
    private void deinit() {
        ArloLog.d(TAG, "deinit: ");

        try {
            boolean isCallWithVideo = getInfo().getRemVideoCount() > 0;

            ArloLog.d(TAG, String.format("deinit: is call with video - %b, outgoing - %b, onCallMediaState called - %b, is video window found in onCallMediaState - %b, is video window initialized - %b, is onRenderWindowInitialized called - %b",
                    isCallWithVideo, isOutgoingCall, isOnCallMediaStateCalled, isVideoWindowFoundInOnCallMediaState, videoWindow != null, isOnRenderWindowInitializedCalled), true);

            // Flags an incoming video call whose media callback ran without finding a video
            // window. The exception is created only to be logged, and a failing getInfo skips the
            // check.
            if (!isOutgoingCall && isCallWithVideo && isOnCallMediaStateCalled && !isVideoWindowFoundInOnCallMediaState) {
                ArloLog.e(TAG, "deinit: ", new VideoWindowInitializationException("The call was with video but video media wasn't found in onCallMediaState, onRenderWindowInitialized called - " +
                        isOnRenderWindowInitializedCalled + ", video window initialized - " + (videoWindow != null)));
            }
        } catch (Exception e) {
            ArloLog.e(TAG, "deinit: getInfo failed", e);
        }

        // After this, getVideoWindow returns null for the disconnected call.
        if (videoWindow != null) {
            videoWindow = null;
        }
        // The route reset, the audio update and onCallDeleted run together on posted work in that
        // order, so the audio is cleaned up before the handler hears the call is gone.
        mPjSipCallHandler.postWork(() -> {
            PjSipLibManager.getAudioRouter().resetAudioRoute(this);
            updateAudioStates();
            mPjSipCallHandler.onCallDeleted();
        });
    }

    /**
     * Try to end an existing call.
     */
    public void finishCall() {
        ArloLog.d(TAG, "finishCall: ");
        // On an inactive call this returns early, leaving the listener and player as they are.
        if (!isActive()) {
            ArloLog.w(TAG, "finishCall: Call is deinitialized already");
            return;
        }
        final CallOpParam prm = getCallOpParam(603, true); // 603 - decline
        try {
            hangup(prm);
        } catch (Exception e) {
            ArloLog.e(TAG, "finishCall: hangup failed", e);
        }
        // The audio state is updated later on posted work, after hangup. The listener is dropped
        // so no further smart zoom updates reach it.
        mPjSipCallHandler.postWork(this::updateAudioStates);
        mMetadataUpdatedListener = null;
        if (qrmPlayer != null) {
            qrmPlayer.delete();
            qrmPlayer = null;
        }
    }

    /**
     * Accepts an incoming call
     */
    public void accept() {
        ArloLog.d(TAG, "accept: ");
        // 200 accepts the call. The audio state is applied right away on this thread, even if
        // answer failed.
        CallOpParam prm = getCallOpParam(200, true);
        try {
            answer(prm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateAudioStates();
    }

    /**
     * Answers an incoming call as ringing.
     */
    public void answerRinging() {
        ArloLog.d(TAG, "answerRinging: ");
        // 180 ringing. PjSipAccount sends this as soon as an incoming call arrives.
        CallOpParam prm = getCallOpParam(180, true);
        try {
            answer(prm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an instant message within the call
     * @param message Message to send
     * @return true if the message was sent
     */
    public boolean sendMessage(String message) {
        // false covers an inactive call, a null message and any exception from the library. true
        // means the library took the message without error.
        if (!isActive() || message == null) {
            return false;
        }

        SendInstantMessageParam msgParam = new SendInstantMessageParam();
        msgParam.setContent(message);
        try {
            sendInstantMessage(msgParam);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Updates audio states of the call
     */
    public void updateAudioStates() {
        if (isActive()) {
            // A missing handler counts as not muted: a null handler leads to
            // updateMicrophone(false).
            updateMicrophone(mPjSipCallHandler != null && mPjSipCallHandler.isOnMute());
        } else {
           // Clears the system microphone mute so it does not carry over after the call.
           audioManager.setMicrophoneMute(false);
        }
    }

    /**
     * Sets metadata updated listener
     */
    public void setMetadataUpdatedListener(OnSmartZoomMetadataUpdatedListener listener) {
        mMetadataUpdatedListener = listener;
    }

    @Override
    public void onInstantMessage(OnInstantMessageParam prm) {
        super.onInstantMessage(prm);
        ArloLog.d(TAG, "onInstantMessage: " + prm.getMsgBody());
        // The body is read inside the posted work, later than this callback. The account's handler
        // copies it first instead.
        mPjSipCallHandler.postWork(() -> mPjSipCallHandler.onMessageReceived(prm.getMsgBody()));
    }

    /**
     * Get call operation parameters with desired configurations.
     *
     * @param status_code       - SIP status code.
     * @param addUserAgent      - Pass true if we would like to add user-agent header.
     * @param extraSipHeaders   - Extra sip header that you would like to add.
     * @return Call operation parameter wrapper with desired configurations.
     */
    private CallOpParam getCallOpParam(
            int status_code,
            boolean addUserAgent,
            SipHeader... extraSipHeaders) {
        // Status code plus the tx option headers, extended by getHeaders.
        CallOpParam prm = new CallOpParam();
        prm.setStatusCode(status_code);
        SipTxOption txOption = prm.getTxOption();
        SipHeaderVector headers = getHeaders(txOption.getHeaders(), addUserAgent, extraSipHeaders);
        txOption.setHeaders(headers);
        return prm;
    }

    /**
     * Get List of SIP headers for call operation.
     * It has core logic to add extra header that you want to add.
     *
     * @param currentHeaders    - Current header of the call. Can be null, if you do not have
     *                          existing headers.
     * @param addUserAgent      - Flag whether to add user-agent header.
     * @param extraSipHeaders   - Extra SIP headers you want to add to sip transaction.
     * @return New headers vector with desired configuration.
     */
    public SipHeaderVector getHeaders(SipHeaderVector currentHeaders, boolean addUserAgent, SipHeader... extraSipHeaders) {
        // A non-null vector is extended in place and returned. With addUserAgent true and one
        // extra header, the result ends with User-Agent followed by that header. Duplicates are
        // not checked.
        SipHeaderVector headers = (currentHeaders == null) ? new SipHeaderVector() : currentHeaders;
        if (addUserAgent) {
            SipHeader header = new SipHeader();
            header.setHName(USER_AGENT_HEADER_NAME);
            header.setHValue(USER_AGENT_HEADER_VALUE);
            headers.add(header);
        }

        if (extraSipHeaders.length > 0) {
            for (SipHeader header: extraSipHeaders) {
                headers.add(header);
            }
        }
        return headers;
    }

    @Override
    public void onSmartZoomMetadataUpdated(SmartZoomMeta zoom) {
        super.onSmartZoomMetadataUpdated(zoom);
        // Null metadata is ignored. Otherwise the zoom region plus rw and rh pass unchanged to the
        // listener, or are dropped when none is set.
        if (zoom == null) {
            ArloLog.d(TAG, "onSmartZoomMetadataUpdated: metadata is null");
            return;
        }
        int zx = zoom.getZx();
        int zy = zoom.getZy();
        int zw = zoom.getZw();
        int zh = zoom.getZh();
        int rw = zoom.getRw();
        int rh = zoom.getRh();
        ArloLog.d(TAG, String.format("onSmartZoomMetadataUpdated: x %d y %d w %d h %d", zx, zy, zw, zh));
        if (mMetadataUpdatedListener != null) {
            mMetadataUpdatedListener.onSmartZoomMetadataUpdated(zx, zy, zw, zh, rw, rh);
        }
    }

    @Override
    public void onHadNonEmptyVideoFrame() {
        // Called directly on the library callback thread, without postWork, unlike most handler
        // notices.
        mPjSipCallHandler.onHadNonEmptyVideoFrame();
    }

    @Override
    public void hangup(CallOpParam prm) throws Exception {
        // These overrides run PjSipUtils.ensureThreadRegistered before the library call. Any
        // exception propagates to the caller, unlike in delete, which logs it.
        PjSipUtils.ensureThreadRegistered();
        super.hangup(prm);
    }

    @Override
    public void answer(CallOpParam prm) throws Exception {
        PjSipUtils.ensureThreadRegistered();
        super.answer(prm);
    }

    @Override
    public void makeCall(String dst_uri, CallOpParam prm) throws Exception {
        PjSipUtils.ensureThreadRegistered();
        super.makeCall(dst_uri, prm);
    }

    @Override
    public synchronized void delete() {
        // There is no deleted flag as in PjSipAccount, so each call reaches super.delete. Failures
        // are logged.
        try {
            PjSipUtils.ensureThreadRegistered();
            super.delete();
        } catch (Exception e) {
            ArloLog.e(TAG, "delete: Failed to register thread", e);
        }
    }

    @Override
    public void onVideoCodecInitializationFailed(String failedMediaCodecType) {
        super.onVideoCodecInitializationFailed(failedMediaCodecType);
        // Also forwards the failed codec type to PjSipLibManager's static handler.
        PjSipLibManager.onVideoCodecInitializationFailed(failedMediaCodecType);
    }

    /**
     * Set through setMetadataUpdatedListener and cleared by finishCall.
     */
    public interface OnSmartZoomMetadataUpdatedListener {
        void onSmartZoomMetadataUpdated(int x, int y, int w, int h, int rw, int rh);
    }

    /**
     * onStart follows the start of transmission, onFinish the end of the file, and onError a
     * failure while starting or stopping.
     */
    public interface PlayAudioFileCallback {
        void onStart();
        void onError(Throwable e);
        void onFinish();
    }

    /**
     * Never thrown; built only so deinit can log a video-window diagnostic with a stack trace.
     */
    class VideoWindowInitializationException extends Exception {
        public VideoWindowInitializationException(String message) {
            super(message);
        }
    }
}
