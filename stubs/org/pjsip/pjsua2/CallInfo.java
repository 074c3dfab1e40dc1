// Stand-in for the pjsua2 SIP library: a snapshot of a call's state.
package org.pjsip.pjsua2;

/**
 * getRemVideoCount is always 0 here, whereas pjsua2 reports the remote side's video count.
 */
public class CallInfo {

    private final int state;
    private final String stateText;
    private final CallMediaInfoVector media;
    private final CallSetting setting;

    CallInfo(int state, String stateText, CallMediaInfoVector media, CallSetting setting) {
        this.state = state;
        this.stateText = stateText;
        this.media = media;
        this.setting = setting;
    }

    public int getState() {
        return state;
    }

    public String getStateText() {
        return stateText;
    }

    public CallMediaInfoVector getMedia() {
        return media;
    }

    public long getRemVideoCount() {
        return 0;
    }

    public CallSetting getSetting() {
        return setting;
    }
}
