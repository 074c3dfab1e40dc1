/*
 * Receives a headset-connected flag so the implementer can refresh its UI.
 */
package com.lansalor.app.utils.audio;

public interface AudioRouterListener {
    void updateUI(boolean isHeadsetConnected);
}
