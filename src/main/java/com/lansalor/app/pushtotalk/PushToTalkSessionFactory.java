/*
 * Picks the push-to-talk implementation for a stream. A SIP stream session serves as its own
 * push-to-talk session. Any other session type, or null, gets a new standalone PushToTalkSession
 * for the camera.
 */
package com.lansalor.app.pushtotalk;

import android.content.Context;

import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.stream.sip.SipStreamSession;

public class PushToTalkSessionFactory {
    // Creates a session according to the type of the stream session.
    public static IPushToTalkSession createPushToTalkSessionForStreamSession(Context context, CameraInfo cameraInfo, BasePlayerSession streamSession) {
        if (streamSession instanceof SipStreamSession) {
            return (IPushToTalkSession)streamSession;
        }
        return new PushToTalkSession(context, cameraInfo);
    }
}
