// Stand-in for the pjsua2 SIP library: a SIP call. An outgoing call is connected at once, an
// answered one follows its status code; the call carries no media, so no audio or video arrives.
package org.pjsip.pjsua2;

/**
 * Changes state only inside this object and reports each change through onCallState, on the thread
 * that made the change; outgoing calls take their ids from one shared counter.
 */
public class Call {

    private static int nextCallId = 0;

    private final Account account;
    private int callId;
    private int state = pjsip_inv_state.PJSIP_INV_STATE_NULL;
    private String stateText = "NULL";
    private CallSetting setting = new CallSetting();
    private final CallMediaInfoVector media = new CallMediaInfoVector();
    private boolean deleted;

    public Call(Account account, int callId) {
        this.account = account;
        this.callId = callId;
        if (callId >= 0) {
            // A call with an id comes from the other side and waits for an answer.
            state = pjsip_inv_state.PJSIP_INV_STATE_INCOMING;
            stateText = "INCOMING";
        }
    }

    public CallInfo getInfo() throws Exception {
        return new CallInfo(state, stateText, media, setting);
    }

    /**
     * Always null here, whereas pjsua2 gives the call's media port at that index when there is
     * one.
     */
    public Media getMedia(int mediaIndex) {
        return null;
    }

    public boolean isActive() {
        return state != pjsip_inv_state.PJSIP_INV_STATE_NULL
                && state != pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED;
    }

    /**
     * Unlike pjsua2, which sends an INVITE and reports states as the other side responds, this
     * call moves to CONFIRMED at once and calls onCallState twice before returning.
     */
    public void makeCall(String destinationUri, CallOpParam prm) throws Exception {
        if (state != pjsip_inv_state.PJSIP_INV_STATE_NULL) {
            throw new Exception("makeCall: call " + callId + " is already in use");
        }
        callId = nextCallId();
        setting = prm.getOpt();
        changeState(pjsip_inv_state.PJSIP_INV_STATE_CALLING, "CALLING");
        changeState(pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED, "CONFIRMED");
    }

    /**
     * 1xx keeps the call ringing, 2xx connects it, anything higher rejects it.
     */
    public void answer(CallOpParam prm) throws Exception {
        if (!isActive()) {
            throw new Exception("answer: call " + callId + " is not active");
        }
        int code = prm.getStatusCode();
        if (code < 200) {
            changeState(pjsip_inv_state.PJSIP_INV_STATE_EARLY, "EARLY");
        } else if (code < 300) {
            setting = prm.getOpt();
            changeState(pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED, "CONFIRMED");
        } else {
            changeState(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, "DISCONNECTED");
        }
    }

    public void hangup(CallOpParam prm) throws Exception {
        if (!isActive()) {
            throw new Exception("hangup: call " + callId + " is not active");
        }
        changeState(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, "DISCONNECTED");
    }

    /**
     * The message goes nowhere: there is no other side.
     */
    public void sendInstantMessage(SendInstantMessageParam prm) throws Exception {
        if (!isActive()) {
            throw new Exception("sendInstantMessage: call " + callId + " is not active");
        }
    }

    public String dump(boolean withMedia, String indent) throws Exception {
        return indent + "Call " + callId + ": " + stateText + (withMedia ? ", no media" : "");
    }

    public synchronized void delete() {
        deleted = true;
    }

    public boolean getHadNonEmptyVideoFrame() {
        return false;
    }

    public SmartZoomMeta getSmartZoomMeta() {
        return null;
    }

    public void onCallState(OnCallStateParam prm) {
    }

    public void onCallMediaState(OnCallMediaStateParam prm) {
    }

    public void onInstantMessage(OnInstantMessageParam prm) {
    }

    public void onRenderWindowInitialized(int windowId) {
    }

    public void onSmartZoomMetadataUpdated(SmartZoomMeta zoom) {
    }

    public void onHadNonEmptyVideoFrame() {
    }

    public void onVideoCodecInitializationFailed(String failedMediaCodecType) {
    }

    private void changeState(int newState, String newStateText) {
        state = newState;
        stateText = newStateText;
        onCallState(new OnCallStateParam(new SipEvent(SipEvent.TSX_STATE)));
    }

    private static synchronized int nextCallId() {
        return nextCallId++;
    }
}
