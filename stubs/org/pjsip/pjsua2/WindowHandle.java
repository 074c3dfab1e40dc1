// Stand-in for the pjsua2 SIP library: holds the Android surface of a video window handle.
package org.pjsip.pjsua2;

import android.view.Surface;

public class WindowHandle {

    private Surface window;

    public void setWindow(Surface window) {
        this.window = window;
    }
}
