package com.lansalor.app.pushtotalk

import android.content.Context
import com.lansalor.app.stream.base.BasePlayerSession
import com.lansalor.app.stream.sip.SipStreamSession
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.capabilities.DeviceCapabilities

/**
 * Creates new push to talk session object based on the camera. If the camera supports PJSIP,
 * PjSipPushToTalkSession is created, else an object to use legacy SIGNALING is created.
 */
fun createPushToTalkSessionForStreamSession(context: Context, cameraInfo: CameraInfo, session: BasePlayerSession): IPushToTalkSession {
    // A SIP stream session already handles push-to-talk itself, so it is reused instead of opening
    // a second call.
    return if (session is SipStreamSession) {
        session as IPushToTalkSession
    } else if (cameraInfo.getDeviceCapabilities()?.hasPushToTalkSignaling(DeviceCapabilities.PushToTalkSignaling.sip) == true || cameraInfo.modelId.equals("FB1001A", ignoreCase = true)) {
        PjSipPushToTalkSession(context, cameraInfo)
    } else {
        PushToTalkSession(context, cameraInfo)
    }
}
