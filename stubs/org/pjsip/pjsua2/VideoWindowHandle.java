// Stand-in for the pjsua2 SIP library: the handle that names the surface a video window draws on.
package org.pjsip.pjsua2;

public class VideoWindowHandle {

    private final WindowHandle handle = new WindowHandle();

    public WindowHandle getHandle() {
        return handle;
    }

    public synchronized void delete() {
        handle.setWindow(null);
    }
}
