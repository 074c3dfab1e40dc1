// Stand-in for the pjsua2 SIP library: the media settings of a call.
package org.pjsip.pjsua2;

public class CallSetting {

    private long videoCount;
    private long reqKeyframeMethod;

    public CallSetting() {
    }

    /**
     * The default setting asks for one video stream.
     */
    public CallSetting(boolean useDefaultValues) {
        if (useDefaultValues) {
            videoCount = 1;
        }
    }

    public long getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(long videoCount) {
        this.videoCount = videoCount;
    }

    public void setReqKeyframeMethod(long reqKeyframeMethod) {
        this.reqKeyframeMethod = reqKeyframeMethod;
    }
}
