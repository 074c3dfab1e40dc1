/*
 * Runs one outgoing emergency voice call over Android SIP. Construction sets the state to calling,
 * then fetches call data for the location from the server. On success it switches to the main
 * thread, builds a local and a peer profile from that data, registers the local one and dials.
 * Every state change goes through setState, which also fires a data model event, and the listener
 * is then notified. A failure at any step ends in failed, and a normal hang-up ends in ended.
 */
package com.lansalor.app.e911;

import android.net.sip.SipAudioCall;
import android.net.sip.SipException;
import android.net.sip.SipManager;
import android.net.sip.SipProfile;
import android.os.Handler;
import android.os.Looper;

import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.utils.DataModelEventClass;
import com.lansalor.logger.ArloLog;

import java.text.ParseException;

/**
 * E911 call session using SIP
 */
public class E911CallSession {

    public static final String TAG = E911CallSession.class.getName();

    private SipManager mSipManager;
    private SipProfile mSipProfileLocal;
    private SipProfile mSipProfilePeer;
    private SipAudioCall mSipAudioCall;

    private OnE911CallStateListener mOnE911CallStateListener;
    private E911CallData mCallData;

    private boolean isSpeakerOn = false;

    private long callStartTime = -1;

    public enum E911CallState {
        calling,
        active,
        failed,
        ended;
    };

    private E911CallState state = E911CallState.calling;

    public E911CallSession() {

    }

    public E911CallSession(EmergencyLocation location, OnE911CallStateListener listener) {
        mOnE911CallStateListener = listener;
        initSession(location);
    }

    //request SIP credentials for the location, then start the SIP call
    private void initSession(EmergencyLocation location) {
        setState(E911CallState.calling);
        if (mOnE911CallStateListener != null) {
            mOnE911CallStateListener.onCallStateChanged(getState());
        }
        //get E911 SIP credentials
        mCallData = new E911CallData(location.getId());
        // mCallData is handed to the request and the SIP profiles are later built from it, so
        // initSip is scheduled only once success is reported.
        HttpApi.getInstance().getE911CallData(mCallData, new IAsyncResponseProcessor() {
            @Override
            public void onHttpFinished(boolean success, int id, String errMessage) {
                if (success) {
                    try {
                        // SIP setup is posted to the main looper rather than run on the thread
                        // that delivers the HTTP result.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                initSip();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    setState(E911CallState.failed);
                    if (mOnE911CallStateListener != null) {
                        mOnE911CallStateListener.onCallStateChanged(getState());
                    }
                }
            }
        });


    }

    //open local SIP profile and initiate call to 911
    private void initSip() {
        // Creates the local and peer profiles from the fetched call data, registers the local one,
        // then dials. A SipException ends the session as failed.
        mSipManager = SipManager.newInstance(AppSingleton.getInstance());
        // newInstance returns null when the device does not support the SIP API, which fails the
        // session at once.
        if (mSipManager == null) {
            failSession();
            return;
        }

        createLocalProfile();
        createPeerProfile();
        // Either builder can fail to parse the call data and leave its profile null.
        if (mSipProfileLocal == null || mSipProfilePeer == null) {
            failSession();
            return;
        }

        try {
            //registration
            mSipManager.open(mSipProfileLocal);
            makeCall();
        } catch (SipException e) {
            e.printStackTrace();
            closeLocalProfile();
            failSession();
        }

    }

    private void makeCall() {
        try {
            ArloLog.d(TAG,  "Caller profile: " + mSipProfileLocal.getUriString());
            ArloLog.d(TAG,  "Peer profile: " + mSipProfilePeer.getUriString());
            // The last argument is the call timeout in seconds; the outcome arrives through
            // listener.
            mSipAudioCall = mSipManager.makeAudioCall(mSipProfileLocal, mSipProfilePeer, listener, 20);
        } catch (Exception e) {
            e.printStackTrace();
            closeLocalProfile();
            failSession();
        }

    }

    //stop session, end the call and close the local SIP profile
    protected void stopSession() {
        // Listeners hear ended before the call is torn down; the call reference is then cleared so
        // a later toggleSpeaker does nothing.
        setState(E911CallState.ended);
        if (mOnE911CallStateListener != null) {
            mOnE911CallStateListener.onCallStateChanged(getState());
        }

        if (mSipAudioCall != null) {
            try {
                mSipAudioCall.endCall();
            } catch (SipException e) {
                e.printStackTrace();
            }
            mSipAudioCall = null;
        }
        closeLocalProfile();

    }

    // create sip local profile
    private void createLocalProfile() {
        SipProfile.Builder builder;
        try {
            // The local account uses the phone number as user name and the IP as server, with the
            // register id as password.
            builder = new SipProfile.Builder(mCallData.getPhoneNumber(), mCallData.getIp());

        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }

        builder.setPassword(mCallData.getRegisterId());
        mSipProfileLocal = builder.build();
    }

    // create sip peer profile
    private void createPeerProfile() {
        SipProfile.Builder builder;
        try {
            // The peer is the dial number as a user at the same server IP.
            builder = new SipProfile.Builder(String.valueOf(mCallData.getDialNumber()), mCallData.getIp());
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }

        mSipProfilePeer = builder.build();
    }

    private void closeLocalProfile() {
        // Nothing was opened if the manager was never created; close errors are only logged so
        // teardown can continue.
        if (mSipManager == null) {
            return;
        }
        try {
            if (mSipProfileLocal != null) {
                mSipManager.close(mSipProfileLocal.getUriString());
            }
        } catch (Exception ee) {
            ArloLog.w(TAG, "Failed to close local profile.", ee);
        }
    }


    //listens if call was successful or not
    SipAudioCall.Listener listener = new SipAudioCall.Listener() {
        public void onCallEstablished(SipAudioCall call) {
            //call answered, start audio
            callStartTime = System.currentTimeMillis();
            setState(E911CallState.active);
            if (mOnE911CallStateListener != null) {
                mOnE911CallStateListener.onCallStateChanged(getState());
            }
            call.startAudio();
            // Applies any speaker choice made while the call was still ringing.
            call.setSpeakerMode(isSpeakerOn);
        }

        public void onCallEnded(SipAudioCall call) {
            //call ended, stop the session
            stopSession();
        }

        public void onCallBusy(SipAudioCall call) {
            call.close();
            closeLocalProfile();
            failSession();
        }

        public void onError(SipAudioCall call, int errorCode, String errorMessage) {
            call.close();
            closeLocalProfile();
            failSession();
        }

    };

    protected boolean isSpeakerOn() {
        return isSpeakerOn;
    }

    /**
     * Flips the flag only while a call object exists, so taps before dialing or after the end are
     * ignored.
     */
    protected void toggleSpeaker() {
        if (mSipAudioCall != null) {
            isSpeakerOn = !isSpeakerOn;
            mSipAudioCall.setSpeakerMode(isSpeakerOn);
        }
    }

    /**
     * Every state change fires E911_CALL_STATE_CHANGED; notifying the session listener is left to
     * the callers.
     */
    private void setState(E911CallState state) {
        this.state = state;
        VuezoneModel.TriggerDataModelEvent(DataModelEventClass.ChangeType.E911_CALL_STATE_CHANGED);
    }

    public E911CallState getState() {
        return state;
    }

    private void failSession() {
        setState(E911CallState.failed);
        if (mOnE911CallStateListener != null) {
            mOnE911CallStateListener.onCallStateChanged(getState());
        }
    }

    public long getCallStartTime() {
        return callStartTime;
    }

    public interface OnE911CallStateListener {
        void onCallStateChanged(E911CallState newState);
    }

}
