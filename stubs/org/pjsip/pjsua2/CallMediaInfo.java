// Stand-in for the pjsua2 SIP library: one media stream of a call.
package org.pjsip.pjsua2;

public class CallMediaInfo {

    private int type;
    private int status;
    private int videoIncomingWindowId = -1;
    private VideoWindow videoWindow;

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public int getVideoIncomingWindowId() {
        return videoIncomingWindowId;
    }

    public void setVideoWindow(VideoWindow videoWindow) {
        this.videoWindow = videoWindow;
    }
}
