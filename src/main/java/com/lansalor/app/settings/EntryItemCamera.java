/*
 * A list entry that carries a CameraInfo and reports itself as a camera item, so list code can
 * tell it apart from other entries.
 */
package com.lansalor.app.settings;

import com.lansalor.devices.camera.CameraInfo;

public class EntryItemCamera extends EntryItem {
    CameraInfo cameraInfo;

    public EntryItemCamera(String title, String detail, CameraInfo camera) {
        super(title, detail);
        cameraInfo = camera;
    }

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    @Override
    public boolean isCameraItem() {
        return true;
    }
}
