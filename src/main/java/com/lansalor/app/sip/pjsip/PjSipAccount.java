/*
 * Registers one SIP account with the pjsua2 library and turns its callbacks into work for a
 * PjSipCallHandler. The constructor builds the account configuration and reports that registration
 * has begun. It then creates the account. Registration results, incoming calls and out-of-call
 * messages later arrive on library callbacks and are handed to the handler through postWork. The
 * latest incoming call is kept in a field, and delete refuses to run twice.
 */
package com.lansalor.app.sip.pjsip;

import com.lansalor.app.utils.FeatureAvailability;
import com.lansalor.app.utils.extension.pjsip.PjSipUtils;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.utils.LocaleUtils;

import java.util.Locale;

import org.pjsip.pjsua2.Account;
import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.AuthCredInfo;
import org.pjsip.pjsua2.OnIncomingCallParam;
import org.pjsip.pjsua2.OnInstantMessageParam;
import org.pjsip.pjsua2.OnRegStateParam;

public class PjSipAccount extends Account {

    private static final String TAG = PjSipAccount.class.getSimpleName();

    /**
     * Holds the configuration passed to create. It is assigned only at the end of the constructor,
     * after the create attempt, even when that attempt failed.
     */
    public AccountConfig cfg;

    private PjSipCallHandler mPjSipCallHandler;
    /**
     * Most recent incoming call, replaced on each onIncomingCall.
     */
    private PjSipCall call;
    private boolean isDeleted = false;

    public PjSipAccount(String phoneUser, String password, String server, long port,
                        boolean enableIce, boolean forceSrtp, boolean addToRoster, PjSipCallHandler pjSipCallHandler) {
        // A failure here is only logged, so construction carries on.
        try {
            PjSipUtils.ensureThreadRegistered();
        } catch (Exception e) {
            ArloLog.e(TAG, "PjSipAccount: failed to register thread", e);
        }

        AccountConfig cfg = new AccountConfig();

        Locale defaultFormatLocale = LocaleUtils.getDefaultFormatLocale();
        // For user u, server s and port 5061 this gives sip:u@s:5061. The registrar URI below
        // carries no port.
        cfg.setIdUri(String.format(defaultFormatLocale, "sip:%1s@%2s:%d", phoneUser, server, port));
        cfg.getRegConfig().setRegistrarUri("sip:" + server);
        cfg.getRegConfig().setRegisterOnAdd(addToRoster);
        // Realm * lets these digest credentials answer a challenge from any realm.
        cfg.getSipConfig().getAuthCreds().add(new AuthCredInfo("digest",
                "*", phoneUser, 0, password));

        mPjSipCallHandler = pjSipCallHandler;

        // Show incoming video automatically
        cfg.getVideoConfig().setAutoShowIncoming(true);

        // Explicitly set video TX to manual
        cfg.getVideoConfig().setAutoTransmitOutgoing(false);

        // Enable ICE if needed
        if (enableIce) {
            cfg.getNatConfig().setIceEnabled(true);
        }

        int forceSrtpUse = (forceSrtp) ? 2 : 1;
        cfg.getMediaConfig().setSrtpUse(forceSrtpUse); // SRTP mandatory when forced, otherwise optional

        // Every request is routed through a TLS proxy on the same server and port, e.g.
        // sip:s:5061;transport=tls. Clearing the list first leaves this as the only proxy.
        String proxyUrl = "sip:" + server + ":" + port + ";transport=tls";
        cfg.getSipConfig().getProxies().clear();
        cfg.getSipConfig().getProxies().add(proxyUrl);

        // The handler learns that registration has begun before create runs, so it is told even if
        // create throws.
        mPjSipCallHandler.notifyCallStatus(PjSipCallStatus.registration);

        try {
            // An error here is logged, not rethrown, so the object still exists when the account
            // could not be created.
            create(cfg, true);
        } catch (Exception e) {
            ArloLog.e(TAG, "PjSipAccount: error during create account", e);
        }
        ArloLog.d(TAG, "PjSipAccount: register started");
        this.cfg = cfg;
    }

    @Override
    public void onRegState(OnRegStateParam prm) {
        try {
            ArloLog.d(TAG, String.format(LocaleUtils.getDefaultDisplayLocale(),
                    "onRegState: status - %1d;" +
                    "code - %2s;" +
                    "reason - %3s", prm.getStatus(), prm.getCode(), prm.getReason()));
        } catch (IllegalArgumentException e) {
            ArloLog.e(TAG, "onRegState: ", e);
        }

        // Stays false when reading the code throws, so any failure counts as unsuccessful. Only
        // 200 counts as success; a 401 or 408, for example, gives false.
        boolean isSuccess = false;

        try {
            isSuccess = prm.getCode() == 200;
        }catch (IllegalArgumentException e) {
            ArloLog.e(TAG, "onRegState: ", e);
        }

        ArloLog.d(TAG, "onRegState: finalIsSuccess " + isSuccess);
        // Copied into a final local because the lambda captures it. The handler's default
        // onCallRegistrationFinished maps it to registered or registrationFailed.
        boolean finalIsSuccess = isSuccess;
        mPjSipCallHandler.postWork(() -> mPjSipCallHandler.onCallRegistrationFinished(finalIsSuccess));
    }

    @Override
    public void onIncomingCall(OnIncomingCallParam prm) {
        ArloLog.d(TAG, "onIncomingCall: incoming call " + prm.getRdata().getInfo());
        // false marks the call as incoming, so PjSipCall's constructor sets the video count in its
        // call info to zero and onConfirmed skips its outgoing-only work.
        PjSipCall incomingCall = new PjSipCall(this, prm.getCallId(), mPjSipCallHandler, false);
        call = incomingCall;
        // The caller gets a 180 ringing reply right away, before the handler is notified on its
        // posted work.
        incomingCall.answerRinging();
        mPjSipCallHandler.postWork(() -> mPjSipCallHandler.onIncomingCall(incomingCall));
    }

    @Override
    public synchronized void delete() {
        // The flag is set before super.delete, so a delete that throws is not retried and later
        // calls do nothing. synchronized keeps two threads from both passing the check.
        if (!isDeleted) {
            isDeleted = true;
            try {
                PjSipUtils.ensureThreadRegistered();
                super.delete();
            } catch (Exception e) {
                ArloLog.e(TAG, "Error when deleting account", e);
            }
        }
    }

    @Override
    public void onInstantMessage(OnInstantMessageParam prm) {
        // Full message details go to standard output only when sensitive logging is enabled.
        if (FeatureAvailability.isSensitiveLoggingEnabled()) {
            System.out.println("======== Incoming pager ======== ");
            System.out.println("From     : " + prm.getFromUri());
            System.out.println("To       : " + prm.getToUri());
            System.out.println("Contact  : " + prm.getContactUri());
            System.out.println("Mimetype : " + prm.getContentType());
            System.out.println("Body     : " + prm.getMsgBody());
        }

        // The body is read now, on the callback thread, so the posted work only carries the
        // string.
        String msgBody = prm.getMsgBody();
        mPjSipCallHandler.postWork(() -> mPjSipCallHandler.onMessageReceived(msgBody));
    }
}
