/*
 * Picks the talk view implementation from the duplex flag: full-duplex cameras get the
 * tap-to-toggle view and others get hold-to-talk. isTalkStateUnmuted is passed only to the two-way
 * view, as its starting on or off state.
 */
package com.lansalor.app.widget.camera.talk;

import android.content.Context;

import com.lansalor.devices.camera.CameraInfo;

public class TalkViewFactory {

    public static BaseTalkView createTalkView(boolean isPushToTalkFullDuplex, Context context, CameraInfo camera, boolean isFullscreen,
                                              boolean isTalkStateUnmuted, BaseTalkView.ActionsListener actionsListener,
                                              BaseTalkView.OnTalkMicStateChangedListener pushToTalkStateChangedListener) {
        if (isPushToTalkFullDuplex) {
           return new TwoWayTalkView(context, camera, isFullscreen, isTalkStateUnmuted, actionsListener, pushToTalkStateChangedListener);
        } else {
           return new PushToTalkView(context, camera, isFullscreen, actionsListener, pushToTalkStateChangedListener);
        }
    }

}
