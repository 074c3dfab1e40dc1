/*
 * Runs a camera stream as an outgoing SIP video call through PjSipCall, and also serves as a
 * simplex push-to-talk session over that same call. setSipStreamingData must supply the account
 * and callee before start(), which places the call only once microphone permission is granted.
 * Call callbacks are posted to a main-looper handler, where they update pjSipCallStatus and
 * hasBeenConfirmed. getPlayerStateMapping turns these into player states, and getConnectionState
 * turns those into push-to-talk states, which are reported on each updateState. The call's video
 * window is attached to the bound VideoView's surface once video arrives.
 */
package com.lansalor.app.stream.sip;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lansalor.app.pushtotalk.IPushToTalkSession;
import com.lansalor.app.pushtotalk.OnPTTConnectionListener;
import com.lansalor.app.settings.IPermissionChecker;
import com.lansalor.app.sip.pjsip.PjLibAudioRouter;
import com.lansalor.app.sip.pjsip.PjSipCall;
import com.lansalor.app.sip.pjsip.PjSipCallHandler;
import com.lansalor.app.sip.pjsip.PjSipCallStatus;
import com.lansalor.app.sip.pjsip.PjSipLibManager;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.stream.sip.communication.SipSessionMessageProcessor;
import com.lansalor.app.stream.sip.communication.SipStreamingTalkActionController;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.widget.player.record.VideoView;
import com.lansalor.commonresources.R;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.pushtotalk.PushToTalkSessionDescriptor;
import com.lansalor.logger.ArloLog;
import com.lansalor.app.logger.common.ArloContext;

import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.CallSetting;
import org.pjsip.pjsua2.SipHeader;
import org.pjsip.pjsua2.SipHeaderVector;
import org.pjsip.pjsua2.SmartZoomMeta;
import org.pjsip.pjsua2.VideoWindow;
import org.pjsip.pjsua2.VideoWindowHandle;

/**
 * SIP streaming session responsible for cloud streaming via SIP protocol
 */
public class SipStreamSession extends BasePlayerSession implements PjSipCallHandler, IPushToTalkSession,
        PjSipCall.OnSmartZoomMetadataUpdatedListener{

    public final static String TAG = SipStreamSession.class.getName();

    private PjSipCall call;
    /**
     * Becomes true only when the first non-empty video frame arrives; a disconnect before that
     * maps to FAILED, and onCallDeleted marks the session failed.
     */
    private boolean hasBeenConfirmed;
    private PjSipCallStatus pjSipCallStatus = PjSipCallStatus.none;
    /**
     * Only assigned here; isOnMute reports this value to the call handler.
     */
    private boolean isMicMuted = true;
    private SipStreamingData sipStreamingData;
    private SipStreamingTalkActionController sipStreamingTalkActionController;
    private SipSessionMessageProcessor sipSessionMessageProcessor;
    private IPermissionChecker permissionChecker;
    private OnPTTConnectionListener onPTTConnectionListener;

    private VideoWindow videoWindow;
    private VideoView videoView;
    /**
     * start() requests this permission, and makeCall runs only if it is granted.
     */
    private final String PERMISSION_TO_STREAM = Manifest.permission.RECORD_AUDIO;

    /**
     * postWork posts all callback work to this main-looper handler, so status fields are only
     * changed on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public SipStreamSession(String deviceId, IPermissionChecker permissionChecker) {
        super(deviceId);
        this.hasBeenConfirmed = false;
        // The check runs after super(deviceId), so a null checker throws before the session is
        // usable.
        if (permissionChecker == null) {
            throw new NullPointerException("permissionChecker argument shall not be null");
        }
        this.permissionChecker = permissionChecker;
    }


    public SipStreamSession(String deviceId, IPermissionChecker permissionChecker,ArloContext context) {
        this(deviceId, permissionChecker);
        this.arloContext =context;
    }

    @Override
    public void startSession() {

    }

    @Override
    public void onMessageReceived(String message) {

    }

    /**
     * start() needs this data for the account and callee URI, so setting it signals that the
     * stream is prepared.
     */
    public void setSipStreamingData(SipStreamingData sipStreamingData) {
        this.sipStreamingData = sipStreamingData;
        notifyStreamPrepared();
    }

    @Override
    protected void updateState() {
        // Each player-state update also pushes the derived push-to-talk state to its listener.
        super.updateState();
        notifyPTTConnectionState();
    }

    @Override
    public void start() {
        ArloLog.i(TAG, "Starting SipStreamSession call");
        if (sipStreamingData == null) {
            ArloLog.e(TAG, "Can't make SIP call: sip streaming data is not available.");
            // stop() sets the status to disconnected, which maps to FAILED because
            // hasBeenConfirmed is still false.
            stop();
            return;
        }

        // Cleared for each new call, so a frame from an earlier call does not count as
        // confirmation.
        hasBeenConfirmed = false;
        // Posting disconnected leads notifyCallStatus to call stop(), which ends the attempt when
        // the microphone is denied.
        final Runnable mMicDeniedAction = () -> notifyCallStatus(PjSipCallStatus.disconnected);

        // assume that call to start() analog to voice call
        notifyCallStatus(PjSipCallStatus.calling);

        if (permissionChecker != null) {
            permissionChecker.checkPermissionsAndRun(AppSingleton.getInstance().getString
                            (R.string.camera_label_ptt_allow_access_mic_to_use),
                    this::makeCall,
                    () -> postWork(mMicDeniedAction),
                    PERMISSION_TO_STREAM);
        } else {
            mMicDeniedAction.run();
        }
    }

    @Override
    public void stop() {
        super.stop();
        // Status is set after super.stop(), then the call is released and updateState publishes
        // the new mapping.
        pjSipCallStatus = PjSipCallStatus.disconnected;
        releasePlayer();
        updateState();
    }

    @Override
    protected State getPlayerStateMapping() {
        // Example: callInProgress with no non-empty frame yet maps to PREPARING. disconnected maps
        // to FAILED before confirmation; after it, the case falls through to IDLE.
        if (pjSipCallStatus != null) switch (pjSipCallStatus) {
            case registration:
            case registered:
            case calling:
                return State.PREPARING;
            case callInProgress:
                if (call.getHadNonEmptyVideoFrame()) {
                    return State.PLAYING;
                } else {
                    return State.PREPARING;
                }
            case disconnected:
                if (!hasBeenConfirmed) {
                    return State.FAILED;
                }
            default:
                return State.IDLE;
        }
        else {
            return State.IDLE;
        }
    }

    @Override
    public void setMuted(final boolean isMute) {
        this.isMute = isMute;
        // Outside an in-progress call the flag is only stored; notifyCallStatus applies it when
        // callInProgress arrives.
        if (call != null && pjSipCallStatus == PjSipCallStatus.callInProgress) {
            call.setIncomingAudioMute(isMute);
        }
    }

    @Override
    protected void releasePlayer() {
        if (call != null) {
            // An active call is finished and the reference kept until onCallDeleted clears it; an
            // inactive one is dropped at once.
            if (call.isActive()) {
                call.finishCall();
            } else {
                call = null;
            }
        }
        // Dropping the window makes initVideoWindow fetch it again from the next call.
        videoWindow = null;
    }

    @Override
    public void release() {
        super.release();
        releasePlayer();
    }

    @Override
    protected Bundle getMetadata() {
        if (call != null && pjSipCallStatus != PjSipCallStatus.disconnected &&
                call.getSmartZoomMeta() != null) {
            // The capacity of 6 matches the six zoom values put below.
            Bundle bundle = new Bundle(6);
            SmartZoomMeta metadata = call.getSmartZoomMeta();
            bundle.putInt("ZX", metadata.getZx());  // top-left coordinate in the original video picture
            bundle.putInt("ZY", metadata.getZy());
            bundle.putInt("ZW", metadata.getZw());  // zoomed picture dimensions
            bundle.putInt("ZH", metadata.getZh());
            bundle.putInt("RW", metadata.getRw());  // original picture dimensions
            bundle.putInt("RH", metadata.getRh());
            return bundle;
        } else {
            return null;
        }
    }

    @Override
    public void bindVideoView(VideoView videoView) {
        this.videoView = videoView;
        // Unbinding the view detaches the video window by handing it a null window; failures are
        // only logged.
        if (videoView == null) {
            if (videoWindow != null) {
                try {
                    VideoWindowHandle windowHandle = new VideoWindowHandle();
                    windowHandle.getHandle().setWindow(null);
                    videoWindow.setWindow(windowHandle);
                } catch (Exception e) {
                    ArloLog.e(TAG, "Crashed when setting window to null", e);
                }
            }
        } else if (videoWindow != null) {
            // Rebinding while a window exists reattaches it to the new view's surface through
            // onVideoReceived.
            onVideoReceived(videoWindow);
        }

    }

    @Override
    public String getDataSource() {
        // A SIP session has no URL data source.
        return null;
    }

    @Override
    public DeviceCapabilities.VideoStreamingType getVideoStreamingType() {
        return DeviceCapabilities.VideoStreamingType.SIPStreaming;
    }

    @Override // PjSipCallHandler
    public void onIncomingCall(PjSipCall call) {}

    @Override // PjSipCallHandler
    public void onActionAcceptCall() {}

    @Override // PjSipCallHandler
    public void onVideoReceived(VideoWindow vidWnd) {
        // The window is fetched from the call on the handler thread if not cached, then attached
        // to the surface.
        postWork(() -> {
            initVideoWindow();
            notifyFirstFrameLoadingStarted();
        });
    }

    private void initVideoWindow() {
        if (videoWindow == null && call != null) {
            videoWindow = call.getVideoWindow();
        }
        // Without a bound view the window stays cached, and bindVideoView attaches it later.
        if (videoView == null) {
            ArloLog.w(TAG, "videoView is not yet bound");
            return;
        }

        if (videoWindow != null) {
            VideoWindowHandle windowHandle = new VideoWindowHandle();
            windowHandle.getHandle().setWindow(videoView.getSurface());
            try {
                videoWindow.setWindow(windowHandle);
            } catch (Exception e) {
                ArloLog.e(TAG, "updateVideoWindow: error during set window", e);
            }
        } else {
            ArloLog.w(TAG, "videoWindow is not yet bound");
        }
    }
    @Override // PjSipCallHandler
    public void onCallDeleted() {
        // Runs on the handler: a call that never sent a frame marks the session failed, then
        // disconnected triggers stop(), the account is deleted and the call is cleared.
        postWork(() -> {
            // The account is released once its call has been deleted
            if (!hasBeenConfirmed) {
                setFailed(com.lansalor.app.stream.error.Error.createEmpty(0));
            }
            notifyCallStatus(PjSipCallStatus.disconnected);
            if (sipStreamingData != null) {
                sipStreamingData.getPjSipAccount().delete();
            }
            call = null;
        });
    }

    private void makeCall() {
        final SipStreamSession mSelf = this;
        postWork(new Runnable() {
            @Override
            public void run() {
                // The call is built on the handler thread with this session as its handler.
                call = new PjSipCall(sipStreamingData.getPjSipAccount(), -1, mSelf,true);
                PjSipLibManager.getAudioRouter().setAudioRouteForCall(call, PjLibAudioRouter.AudioStreamType.CameraStream);

                // Need to call after creating Call and before passing to make method.
                call.setMetadataUpdatedListener(SipStreamSession.this);

                CallOpParam prm = new CallOpParam(true);
                SipHeader header = new SipHeader();
                // The X-extension header carries the device id followed by a semicolon, e.g. "d;"
                // for device id "d".
                header.setHName("X-extension");
                header.setHValue(getDeviceId() + ";");
                SipHeaderVector headers = call.getHeaders(prm.getTxOption().getHeaders(), false, header);
                prm.getTxOption().setHeaders(headers);
                CallSetting callSetting = new CallSetting(true);
                callSetting.setReqKeyframeMethod(2);
                prm.setOpt(callSetting);
                try {
                    // If placing the call throws, stop() ends the session with a disconnected
                    // status.
                    call.makeCall(sipStreamingData.getSipInfo().getCalleeUri(), prm);
                    updateState();
                } catch (Exception e) {
                    e.printStackTrace();
                    stop();
                }
            }
        });


    }

    @Override // PjSipCallHandler
    public void notifyCallStatus(PjSipCallStatus status) {
        postWork(() -> {
            // The status is stored before anything else, so stop() and updateState see it. On
            // disconnected, stop() runs and then updateState publishes again.
            pjSipCallStatus = status;
            if (status == PjSipCallStatus.callInProgress && call != null) {
                call.setIncomingAudioMute(isMute);
            }
            if (status == PjSipCallStatus.disconnected) {
                stop();
            }
            updateState();
        });
    }

    @Override // PjSipCallHandler
    public boolean isOnMute() {
        return isMicMuted;
    }

    @Override // PjSipCallHandler
    public void postWork(final Runnable work) {
        mHandler.post(work);
    }

    @Override // PjSipCallHandler
    public void onHadNonEmptyVideoFrame() {
        // The first real frame confirms the call, attaches the window, and lets the mapping report
        // PLAYING.
        postWork(() -> {
            notifyFirstFrameLoaded();
            hasBeenConfirmed = true;
            initVideoWindow();
            updateState();
        });
    }

    @Override
    public void endSession() {
        // Ending push-to-talk only disables audio; the stream call keeps running.
        setAudioEnabled(false);
    }

    @Override
    public void setVolume(int pct) {

    }

    @Override
    public void setAudioEnabled(boolean enabled) {
        boolean audioSessionEnabled = enabled;
        if (call != null) {
            // The microphone mute flag is the inverse of enabled, and the controller sends the
            // matching start or stop talk message over the call.
            call.updateMicrophone(!enabled);
            if (enabled) {
                getSipStreamingTalkActionController().startTalk();
            } else {
                getSipStreamingTalkActionController().stopTalk();
            }
        } else {
            // Without a call, audio counts as disabled, so the active push-to-talk descriptor is
            // cleared below.
            audioSessionEnabled = false;
        }

        PushToTalkSessionDescriptor selectedSession = audioSessionEnabled ? getSessionDescriptor() : null;
        StreamUtils.getInstance().setActivePttSessionDescriptor(selectedSession);
    }

    @Override
    public void setConnectionListener(OnPTTConnectionListener connectionListener) {
        this.onPTTConnectionListener = connectionListener;
    }

    @Override
    public PTT_CONNECTION_STATE getConnectionState() {
        PTT_CONNECTION_STATE connectionState;
        // PLAYING maps to connected and PREPARING to connecting; IDLE and FAILED both map to
        // failed.
        switch (getPlayerStateMapping()) {
            case PLAYING:
                connectionState = PTT_CONNECTION_STATE.connected;
                break;
            case PREPARING:
                connectionState = PTT_CONNECTION_STATE.connecting;
                break;
            default:
                connectionState = PTT_CONNECTION_STATE.failed;
        }

        return connectionState;
    }

    @Override
    public PushToTalkSessionDescriptor getSessionDescriptor() {
        // Returns a new simplex descriptor on each call, keyed by this device id.
        return new PushToTalkSessionDescriptor(getDeviceId(), PushToTalkSessionDescriptor.CommunicationType.simplex);
    }

    @Override
    public boolean isSpeakerOn() {
        return true;
    }

    private void notifyPTTConnectionState() {
        if (onPTTConnectionListener != null) {
            onPTTConnectionListener.onConnectionChange(getConnectionState());
        }
    }

    @Override
    public void onSmartZoomMetadataUpdated(int zx, int zy, int zw, int zh, int rw, int rh) {
        // The zoom values are not kept here; listeners read them again through getMetadata.
        postWork(() -> notifyMetadataUpdated());
    }

    /**
     * Created lazily and shares the session's message processor.
     */
    private SipStreamingTalkActionController getSipStreamingTalkActionController() {
        if (sipStreamingTalkActionController == null) {
            sipStreamingTalkActionController = new SipStreamingTalkActionController(getDeviceId(),
                    getSipSessionMessageProcessor());
        }

        return sipStreamingTalkActionController;
    }

    public SipSessionMessageProcessor getSipSessionMessageProcessor() {
        if (sipSessionMessageProcessor == null)
            sipSessionMessageProcessor = message -> {
                boolean result = false;
                if (call != null) {
                    result = call.sendMessage(message);
                } else {
                    ArloLog.e(TAG, "Call not found. Unable to send the following message: " + message);
                }

                return result;
            };

        return sipSessionMessageProcessor;
    }
}
