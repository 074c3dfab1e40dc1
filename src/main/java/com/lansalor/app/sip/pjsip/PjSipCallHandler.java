/*
 * Callbacks through which the SIP account and call report status, calls, video and messages.
 * postWork defers work to the implementation.
 */
package com.lansalor.app.sip.pjsip;

import org.pjsip.pjsua2.VideoWindow;

public interface PjSipCallHandler {
    void notifyCallStatus(PjSipCallStatus status);
    void onIncomingCall(PjSipCall incomingCall);
    void onActionAcceptCall();
    void onCallDeleted();
    void onVideoReceived(VideoWindow videoWindow);

    boolean isOnMute();
    boolean isSpeakerOn();

    void onMessageReceived(String message);
    void onHadNonEmptyVideoFrame();
    void postWork(Runnable runnable);

    /**
     * Success reports registered. Failure reports registrationFailed and then onCallDeleted.
     */
    default void onCallRegistrationFinished(boolean isSuccess) {
        notifyCallStatus(isSuccess ? PjSipCallStatus.registered : PjSipCallStatus.registrationFailed);
        if (!isSuccess) {
            onCallDeleted();
        }
    };
}
