// Stand-in for the pjsua2 SIP library: a window that would show a call's incoming video. It keeps
// the output handle it is given and draws nothing.
package org.pjsip.pjsua2;

public class VideoWindow {

    private final int windowId;
    private VideoWindowHandle handle;

    public VideoWindow(int windowId) {
        this.windowId = windowId;
    }

    public void setWindow(VideoWindowHandle handle) {
        this.handle = handle;
    }
}
