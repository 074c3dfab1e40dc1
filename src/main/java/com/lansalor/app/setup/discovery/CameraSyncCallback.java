/*
 * Callback invoked with a device id when a camera sync ends, flagged if it timed out.
 */
package com.lansalor.app.setup.discovery;

public interface CameraSyncCallback {
    
    void onCameraSyncFinished(String deviceId, boolean hasTimedOut);
    
}
