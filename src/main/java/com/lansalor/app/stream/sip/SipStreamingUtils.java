/*
 * Keeps one shared object that fetches SIP credentials over HTTP, registers a PjSip account with
 * them, and reports whether a call can be placed. registerComponents sends a single request; its
 * callback converts the JSON into SipInfo and calls registerForSipCall, which adds transports and
 * builds a pending tempAccount. That account's registration listener later either promotes it to
 * account or clears it. fetchSipStreamingData is a separate per-camera request that hands
 * SipStreamingData to its caller and leaves this object's fields untouched. reset removes the
 * account, cancels any pending request and drops the instance, so the next getInstance starts
 * empty.
 */
package com.lansalor.app.stream.sip;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.sip.pjsip.PjSipAccount;
import com.lansalor.app.sip.pjsip.PjSipCall;
import com.lansalor.app.sip.pjsip.PjSipCallHandler;
import com.lansalor.app.sip.pjsip.PjSipCallStatus;
import com.lansalor.app.sip.pjsip.PjSipLibManager;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.communication.IHttpResponse;
import com.lansalor.devices.communication.VuezoneHttpRequest;
import com.lansalor.app.communication.processor.OnResultProcessor;
import com.lansalor.logger.ArloLog;
import com.lansalor.app.logger.common.ArloContext;

import javax.annotation.Nullable;

import org.json.JSONObject;
import org.pjsip.pjsua2.VideoWindow;

public class SipStreamingUtils {

    public static final String TAG = SipStreamingUtils.class.getCanonicalName();

    /**
     * Created on the first getInstance call and set back to null by reset.
     */
    private static SipStreamingUtils mInstance = null;

    /**
     * Registered account used for calls; null until a registration succeeds and again after one
     * fails.
     */
    private PjSipAccount account;
    /**
     * Account whose registration is still in progress; onRegistrationFinished either promotes it
     * or deletes it, then clears this field.
     */
    private PjSipAccount tempAccount;
    /**
     * Non-null only while the credentials request is in flight, which blocks duplicate requests
     * and lets reset cancel it.
     */
    private AsyncTask sipInfoRequestTask;

    /**
     * Last converted credentials; set to null when registration ends without an account, so the
     * next registerComponents fetches them again.
     */
    private SipInfo sipInfo;

    public static SipStreamingUtils getInstance() {
        if (mInstance == null) {
            mInstance = new SipStreamingUtils();
        }

        return mInstance;
    }

    /**
     * Deletes the registered account, cancels a pending request and forgets the instance.
     */
    public static void reset() {
        if (mInstance != null && mInstance.getPjSipAccount() != null) {
            mInstance.unregisterAccount();
        }

        if (mInstance != null && mInstance.sipInfoRequestTask != null) {
            mInstance.sipInfoRequestTask.cancel(true);
            mInstance.sipInfoRequestTask = null;
        }

        mInstance = null;
    }

    public void registerComponents() {
        // Does nothing when credentials are already held or a request is pending, so repeated
        // calls while waiting send no duplicates.
        if (sipInfo == null && sipInfoRequestTask == null) {
            sipInfoRequestTask = HttpApi.getInstance().getSipInfo((success, jsonObject, exception) -> {
                // Clearing the task first lets a later registerComponents retry; a successful
                // response with null JSON makes parseSipInfoJSONObject throw.
                sipInfoRequestTask = null;

                if (success) {
                    parseSipInfoJSONObject(jsonObject);
                } else {
                    ArloLog.w(TAG, "Getting sipInfo request failed with: " + exception);
                }
            });
        }
    }

    /**
     * Returns the request task so the caller can cancel it; a null result reports failure with no
     * exception, and an error wraps errorMessage in a new Exception.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> fetchSipStreamingData(CameraInfo camera, HttpApi.ResponseProcessor<SipStreamingData> responseProcessor, ArloContext arloContext) {
        return HttpApi.getInstance().getSipInfoV2(camera, new OnResultProcessor<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                if (result == null) {
                    ArloLog.e(TAG, "Failed to get SipInfo v2. Result is null.");
                    responseProcessor.onFinished(false, null, null);
                } else {
                    SipStreamingInfoProcessor infoProcessor = new SipStreamingInfoProcessor();
                    // The JSON is converted to SipInfo by the adapter, then turned into
                    // SipStreamingData by the processor.
                    SipStreamingData sipStreamingData = infoProcessor.processSipStreamingInfo(new SipInfoAdapter().convert(result));
                    responseProcessor.onFinished(true, sipStreamingData, null);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                ArloLog.e(TAG, "Failed to get SipInfo v2 with error: " + errorMessage);
                responseProcessor.onFinished(false, null, new Exception(errorMessage));
            }
        }, arloContext);
    }

    /**
     * Stores the converted credentials and starts registration with no call handler, so no call
     * status is reported for it.
     */
    private void parseSipInfoJSONObject(JSONObject sipInfo) throws NullPointerException {
        if (sipInfo != null) {
            this.sipInfo = new SipInfoAdapter().convert(sipInfo);
            registerForSipCall(null);
        } else {
            throw new NullPointerException("Sip info json object should not be null");
        }

    }

    /**
     * Called only from reset.
     */
    private void unregisterAccount() {
        if (account != null) {
            ArloLog.d(TAG, "unregisterAccount() : account.delete()");
            account.delete();
        }
    }

    /**
     * With credentials, the account is created as tempAccount and its listener finishes
     * registration; without them, state is cleared and a given handler receives
     * registrationFailed.
     */
    private void registerForSipCall(@Nullable PjSipCallHandler pjSipCallHandler) {
        if (sipInfo != null) {
            // Transports for the port are added before the account that uses that port is created.
            PjSipLibManager.addTransportsForPort(sipInfo.getPort());
            tempAccount = new PjSipAccount(this.sipInfo.getId(), sipInfo.getPassword(), sipInfo.getDomain(),
                    sipInfo.getPort(), false, true, true, new PjSipRegistrationListener(pjSipCallHandler));
        } else {
            onRegistrationFinished(null, pjSipCallHandler);
            if (pjSipCallHandler != null) {
                pjSipCallHandler.notifyCallStatus(PjSipCallStatus.registrationFailed);
            }
        }
    }

    /**
     * Example: a failed registration calls this with null, which deletes tempAccount, sets account
     * to null and drops sipInfo, so canMakeSipCall returns false and the next registerComponents
     * fetches again.
     */
    private void onRegistrationFinished(PjSipAccount sipAccount, @Nullable PjSipCallHandler pjSipCallHandler) {
        // A pending account is deleted unless it is the one being promoted.
        if (tempAccount != null && tempAccount != sipAccount) {
            tempAccount.delete();
        }
        this.account = sipAccount;
        this.tempAccount = null;
        if (account == null) {
            sipInfo = null;
        }
    }

    /**
     * True only after a registration succeeded and set account.
     */
    public boolean canMakeSipCall() {
        return account != null;
    }

    public PjSipAccount getPjSipAccount() {
        return account;
    }

    /**
     * sipInfo is null before the fetch completes and after a failed registration, in which case
     * this throws NullPointerException.
     */
    public String getCalleeURI() {
        return sipInfo.getCalleeUri();
    }

    /**
     * Listener given to each new account; only registration results and postWork act, the other
     * callbacks do nothing and mute and speaker always report false.
     */
    private class PjSipRegistrationListener implements PjSipCallHandler {

        private Handler mHandler;
        private PjSipCallHandler pjSipCallHandler;

        public PjSipRegistrationListener(@Nullable PjSipCallHandler pjSipCallHandler) {
            this.pjSipCallHandler = pjSipCallHandler;
            // The handler uses the constructing thread's looper, or the main looper when that
            // thread has none, so postWork runs there.
            Looper myLooper = Looper.myLooper();
            if (Looper.myLooper() == null) {
                myLooper = Looper.getMainLooper();
            }
            this.mHandler = new Handler(myLooper);
        }

        @Override
        public void postWork(Runnable work) {
            this.mHandler.post(work);
        }

        @Override
        public void notifyCallStatus(PjSipCallStatus status) {

        }

        @Override
        public void onCallRegistrationFinished(boolean isSuccessful) {
            PjSipCallHandler.super.onCallRegistrationFinished(isSuccessful);
            if (isSuccessful) {

                if (tempAccount != null) {
                    // Automatic outgoing video is turned off before the pending account is
                    // promoted.
                    tempAccount.cfg.getVideoConfig().setAutoTransmitOutgoing(false);
                    onRegistrationFinished(tempAccount, pjSipCallHandler);
                } else {
                    // A success with no pending account keeps the current account.
                    onRegistrationFinished(account, pjSipCallHandler);
                }

            } else {
                onRegistrationFinished(null, pjSipCallHandler);
            }
        }

        @Override
        public void onIncomingCall(PjSipCall pjSipCall) {

        }

        @Override
        public void onActionAcceptCall() {

        }

        @Override
        public void onHadNonEmptyVideoFrame() {

        }

        @Override
        public void onMessageReceived(String message) {

        }

        @Override
        public void onVideoReceived(VideoWindow videoWindow) {

        }

        @Override
        public void onCallDeleted() {

        }

        @Override
        public boolean isOnMute() {
            return false;
        }

        @Override
        public boolean isSpeakerOn() {
            return false;
        }
    }


}
